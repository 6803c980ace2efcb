// Opens kotlin-stdlib's package-private Intrinsics.sanitizeStackTrace to callers outside
// kotlin.jvm.internal: only the member this project calls. The work is kotlin-stdlib's own.
package kotlin.jvm.internal;

public final class IntrinsicsAccess {
    /** Drops the frames up to and including the last one in className, so the trace starts at its caller. */
    public static <T extends Throwable> T sanitizeStackTrace(String className, T throwable) {
        return Intrinsics.sanitizeStackTrace(throwable, className);
    }
}
