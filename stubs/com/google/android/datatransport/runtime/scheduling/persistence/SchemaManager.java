// Stand-in for the transport runtime's SchemaManager: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.persistence;

public class SchemaManager {
}
