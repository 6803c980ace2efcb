// Stand-in for the analytics connector's name mapper: only the members this project calls.
package com.google.firebase.analytics.connector.internal;

public final class NameMapper {
    /** The value at the index of name in keys, or null when keys does not hold it. */
    public static String lookup(String name, String[] keys, String[] values) {
        int count = Math.min(keys.length, values.length);
        for (int i = 0; i < count; i++) {
            if (keys[i].equals(name)) {
                return values[i];
            }
        }
        return null;
    }
}
