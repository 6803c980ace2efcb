// Stand-in for the transport runtime's SQLiteEventStore: the constructor this project calls. It
// keeps its parts; packageName is resolved only when asked for.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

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
