// Stand-in for Firebase common's LibraryVersionComponent: only the members this project calls.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    /**
     * This interface is empty here, whereas Firebase's VersionExtractor declares String extract(T
     * context).
     */
    public interface VersionExtractor {
    }
}
