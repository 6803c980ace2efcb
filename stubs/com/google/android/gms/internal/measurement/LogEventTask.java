// Stand-in for Google Play services measurement's log-event task: only the members this
// project calls.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class LogEventTask implements Runnable {
    private final MeasurementClient client;
    private final String origin;
    private final String name;
    private final Bundle params;
    /** Whether the event came through the analytics connector; kept as given. */
    public final boolean fromConnector;

    public LogEventTask(MeasurementClient client, String origin, String name, Bundle params, boolean fromConnector) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromConnector = fromConnector;
    }

    @Override
    public void run() {
        client.logEvent(origin, name, params);
    }
}
