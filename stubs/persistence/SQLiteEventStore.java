// Stand-in for the transport runtime's SQLiteEventStore: the constructor this project calls. It
// keeps its parts; packageName is resolved only when asked for.
package persistence;

import provider.Provider;
import time.Clock;

public final class SQLiteEventStore implements EventStore {
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final EventStoreConfig config;
    public final SchemaManager schemaManager;
    public final Provider packageName;

    public SQLiteEventStore(Clock wallClock, Clock monotonicClock, EventStoreConfig config, SchemaManager schemaManager, Provider packageName) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }
}
