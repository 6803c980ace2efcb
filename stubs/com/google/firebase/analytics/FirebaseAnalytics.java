// Stand-in for Firebase Analytics' FirebaseAnalytics: only the members this project calls.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.i1_2;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    /** The measurement client that takes the logged events. */
    public final i1_2 a;

    private FirebaseAnalytics(i1_2 client) {
        a = client;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(new i1_2(context.getPackageName()));
                }
            }
        }
        return instance;
    }
}
