package d7;

import v6.b_2;
import v6.g_2;

// observeOn
public class d_2<T> extends b_2<T> {

    public d_2(b_2<T> source, g_2 scheduler, int bufferSize) {
        super(source.observeOn(scheduler, false, bufferSize));
    }
}
