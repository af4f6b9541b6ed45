package scheduler;

import f7.j_2;

public class SchedulerProvider {

    public static SchedulerProvider instance;

    public j_2 scheduler = new j_2();
}
