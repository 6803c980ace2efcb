// Stand-in for Firebase common's FirebaseCommonRegistrar: only the members this project calls.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** Makes a value safe to put in a "name/version" list: spaces and slashes become underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
