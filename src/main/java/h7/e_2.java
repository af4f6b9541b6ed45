package h7;

import io.reactivex.rxjava3.schedulers.Schedulers;

import v6.g_2;

public class e_2 {

    // I/O 调度器
    public static final g_2 b = new g_2(Schedulers.io());
}
