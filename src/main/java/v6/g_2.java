package v6;

import io.reactivex.rxjava3.core.Scheduler;

// 调度器：交给 RxJava 3 的 Scheduler
public class g_2 extends Scheduler {

    final Scheduler scheduler;

    public g_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
