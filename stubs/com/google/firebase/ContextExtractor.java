// Stand-in for FirebaseCommonRegistrar's context-reading version extractors: only the members this
// project calls. type picks what is read: 10 target SDK, 11 min SDK, 12 device kind, other installer.
package com.google.firebase;

import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class ContextExtractor implements LibraryVersionComponent.VersionExtractor {
    public final int type;

    public ContextExtractor(int type) {
        this.type = type;
    }
}
