// Stand-in for the transport runtime's EventStore: only the members this project calls (none).
package persistence;

public interface EventStore {
}
