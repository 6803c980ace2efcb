// Stand-in for kotlin-stdlib's kotlin.Function marker interface: only the members this project
// calls (none).
package z3;

public interface FunctionBase {
}
