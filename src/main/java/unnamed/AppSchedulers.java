package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler network calls run on.
 */
public final class AppSchedulers {

    public static final Scheduler background = Schedulers.io();

    private AppSchedulers() {
    }
}
