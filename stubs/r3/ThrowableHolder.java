// Stand-in for kotlin-stdlib's kotlin.Result.Failure: a failed result holding its throwable.
package r3;

public final class ThrowableHolder {
    public final Throwable throwable;

    public ThrowableHolder(Throwable throwable) {
        this.throwable = throwable;
    }
}
