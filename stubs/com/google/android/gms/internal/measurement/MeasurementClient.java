// Stand-in for Google Play services measurement's client: only the members this project calls. It
// runs the queued tasks in order and keeps the events they log.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementClient {
    public final String appId;
    /** Logged events, oldest first: each a Bundle with "origin", "name" and "params". */
    public final List<Bundle> events = new ArrayList<>();

    public MeasurementClient(String appId) {
        this.appId = appId;
    }

    /** Runs a measurement task. */
    public void execute(LogEventTask task) {
        task.run();
    }

    synchronized void logEvent(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("origin", origin == null ? "app" : origin);
        event.putString("name", name);
        event.putBundle("params", params == null ? new Bundle() : new Bundle(params));
        events.add(event);
        Log.d("FA", "Logging event " + appId + ": " + name + " " + params);
    }
}
