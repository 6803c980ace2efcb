// Stand-in for the transport runtime's EventStoreConfig: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.persistence;

public class EventStoreConfig {
}
