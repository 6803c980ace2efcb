// Stand-in for kotlinx-coroutines' system-property constants: only the members this project calls.
// count is the number of processors available to the VM.
package j4;

public final class NumberConstants {
    public static final int count = Runtime.getRuntime().availableProcessors();
}
