// Stand-in for the analytics connector's event-name table: public event names (keys) and the
// short names they are sent under (values), pair by pair.
package com.google.firebase.analytics.connector.internal;

public final class EventNameTable {
    public static final String[] keys = {"app_open", "first_open", "screen_view", "level_start", "level_end"};
    public static final String[] values = {"_ao", "_fo", "_vs", "_ls", "_le"};
}
