// Stand-in for a kotlin-stdlib one-parameter function type (Function1): only the members this
// project calls (none).
package z3;

public abstract class TileLayout implements FunctionBase {
}
