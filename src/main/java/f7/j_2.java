package f7;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import v6.g_2;

// 主线程调度器
public class j_2 extends g_2 {

    public j_2() {
        super(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }
}
