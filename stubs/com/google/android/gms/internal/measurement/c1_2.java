// Stand-in for Google Play services measurement's log-event task (c1_2): only the members this
// project calls.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class c1_2 implements Runnable {
    private final i1_2 client;
    private final String origin;
    private final String name;
    private final Bundle params;
    /** Whether the event came through the analytics connector; kept as given. */
    public final boolean fromConnector;

    public c1_2(i1_2 client, String origin, String name, Bundle params, boolean fromConnector) {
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
