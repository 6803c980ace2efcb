// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: only the members this project calls.
// Keeps the user id and the recorded exceptions, and writes each to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    public volatile String userId;
    public final List<Throwable> recorded = new ArrayList<>();

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * This stub only keeps the throwable and logs it, while Firebase Crashlytics also queues a
     * non-fatal report for upload.
     */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        synchronized (recorded) {
            recorded.add(throwable);
        }
        Log.e("FirebaseCrashlytics", "Non-fatal exception for user " + userId, throwable);
    }
}
