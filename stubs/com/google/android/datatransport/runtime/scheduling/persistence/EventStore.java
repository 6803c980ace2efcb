// Stand-in for the transport runtime's EventStore: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
}
