// Stand-in for the analytics connector's event filters: only the members this project calls.
// excludedEvents are the events the measurement service logs by itself, never forwarded.
package com.google.firebase.analytics.connector.internal;

import java.util.Arrays;
import java.util.HashSet;

public final class EventFilters {
    public static final HashSet excludedEvents = new HashSet(Arrays.asList(
            "first_open", "app_update", "app_remove", "app_clear_data", "os_update"));
}
