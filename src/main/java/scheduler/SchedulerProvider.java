/*
 * Holds an RxJava Scheduler that runs each task by posting it to a Handler on the main looper.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SchedulerProvider {

    public static SchedulerProvider instance;

    // 主线程调度器
    public Scheduler scheduler = Schedulers.from(new Handler(Looper.getMainLooper())::post);
}
