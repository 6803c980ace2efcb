// Stand-in for kotlin-stdlib's kotlin.jvm.internal.FunctionBase: a function that tells its number
// of parameters.
package a4;

import z3.FunctionBase;

public interface FunctionArity extends FunctionBase {
    int arity();
}
