// Stand-in for Picasso's Utils: only the members this project calls. keyBuilder is the main
// thread's reusable request-key builder.
package loader;

public final class DispatchUtils {
    public static final StringBuilder keyBuilder = new StringBuilder();
}
