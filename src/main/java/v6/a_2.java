package v6;

import io.reactivex.rxjava3.core.Flowable;

public class a_2 {

    // 缓冲区大小
    public static final int a = Flowable.bufferSize();
}
