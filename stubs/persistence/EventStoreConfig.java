// Stand-in for the transport runtime's EventStoreConfig: only the members this project calls (none).
package persistence;

public class EventStoreConfig {
}
