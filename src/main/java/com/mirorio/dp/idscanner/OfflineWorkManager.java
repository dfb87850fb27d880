/*
 * Background task that casts the application context to IDApplication, reporting success, or
 * failure if that throws.
 */
package com.mirorio.dp.idscanner;

import androidx.work.Worker;

public class OfflineWorkManager extends Worker {
    @Override
    public Result doWork() {
        try {
            IDApplication application = (IDApplication) getApplicationContext();
            return Result.SUCCESS;
        } catch (Throwable e) {
            return Result.FAILURE;
        }

    }
}
