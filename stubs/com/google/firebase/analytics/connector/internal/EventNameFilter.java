// Stand-in for the analytics connector's event-name filter: only the members this project calls.
// eventNames lists the names to forward; listener takes them.
package com.google.firebase.analytics.connector.internal;

import java.util.HashSet;
import java.util.Set;

public final class EventNameFilter {
    public final Set<String> eventNames = new HashSet<>();
    public final Object listener;

    public EventNameFilter(Object listener) {
        this.listener = listener;
    }
}
