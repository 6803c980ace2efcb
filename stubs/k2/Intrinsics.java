// Stand-in for kotlin-stdlib's kotlin.jvm.internal.Intrinsics: only the members this project calls.
package k2;

import java.util.Arrays;

public final class Intrinsics {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw sanitizeStackTrace(Intrinsics.class.getName(),
                    new NullPointerException("Parameter specified as non-null is null: parameter " + name));
        }
    }

    /** Drops the frames up to and including the last one in className, so the trace starts at its caller. */
    public static <T extends Throwable> T sanitizeStackTrace(String className, T throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
