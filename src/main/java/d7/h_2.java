package d7;

import v6.b_2;
import v6.g_2;

// subscribeOn
public class h_2<T> extends b_2<T> {

    public h_2(b_2<T> source, g_2 scheduler) {
        super(source.subscribeOn(scheduler));
    }
}
