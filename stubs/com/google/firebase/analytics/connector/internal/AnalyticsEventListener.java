// Stand-in for the analytics connector's event listener interface: only the members this project
// calls.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(long timestampMillis, Bundle params, String origin, String name);
}
