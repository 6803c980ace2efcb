// Stand-in for Firebase components' ComponentFactory: only the members this project calls.
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
