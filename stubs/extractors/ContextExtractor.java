// Stand-in for Firebase common's context-reading version extractor: only the members this project
// calls. type picks what is read: 10 target SDK, 11 min SDK, 12 device kind, other installer.
package extractors;

import app.version.VersionExtractor;

public final class ContextExtractor implements VersionExtractor {
    public final int type;

    public ContextExtractor(int type) {
        this.type = type;
    }
}
