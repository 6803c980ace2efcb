// Stand-in for the transport runtime's Clock: only the members this project calls (none; it is
// passed through).
package time;

public interface Clock {
}
