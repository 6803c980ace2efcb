// Stand-in for kotlin-stdlib's platform implementations (kotlin.internal.PlatformImplementations):
// only the members this project calls.
package w3;

public class ThrowableSuppressor {
    public static final ThrowableSuppressor strategy = new ThrowableSuppressor();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
