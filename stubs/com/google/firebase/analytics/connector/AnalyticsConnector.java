// Stand-in for Firebase's AnalyticsConnector: only the members this project calls.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * A final class here, whereas Firebase declares AnalyticsConnector as an interface.
 */
public final class AnalyticsConnector {
    /** Takes what the connector forwards, by message type. */
    public interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
