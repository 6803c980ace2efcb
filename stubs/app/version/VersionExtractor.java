// Stand-in for Firebase common's LibraryVersionComponent.VersionExtractor: only the members this
// project calls.
package app.version;

public interface VersionExtractor {
}
