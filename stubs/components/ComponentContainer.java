// Stand-in for Firebase components' ComponentContainer: only the members this project calls.
package components;

public interface ComponentContainer {
    Object get(Class type);
}
