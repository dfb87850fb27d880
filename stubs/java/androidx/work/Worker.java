package androidx.work;

import android.content.Context;

/**
 * Stand-in for the early WorkManager Worker that OfflineWorkManager extends; the served releases
 * have another API. Nothing in the app schedules a worker, so there is no scheduler here; a
 * scheduler would hand in the application context.
 */
public abstract class Worker {

    public enum Result {
        SUCCESS, FAILURE
    }

    Context applicationContext;

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }
}
