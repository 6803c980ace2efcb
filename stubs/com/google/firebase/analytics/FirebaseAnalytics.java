// Stand-in for Firebase Analytics' FirebaseAnalytics: only the members this project calls.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.MeasurementClient;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    /** The measurement client that takes the logged events. */
    public final MeasurementClient client;

    private FirebaseAnalytics(MeasurementClient client) {
        this.client = client;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(new MeasurementClient(context.getPackageName()));
                }
            }
        }
        return instance;
    }
}
