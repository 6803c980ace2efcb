// Stand-in for a kotlin-stdlib no-parameter function type (Function0): only the members this
// project calls (none).
package androidx.lifecycle;

import z3.FunctionBase;

public abstract class g0_2 implements FunctionBase {
}
