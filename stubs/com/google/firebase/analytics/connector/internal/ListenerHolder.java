// Stand-in for the analytics connector's holder of a whole-event listener: only the members this
// project calls. listener takes the forwarded events.
package com.google.firebase.analytics.connector.internal;

public final class ListenerHolder {
    public final Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
