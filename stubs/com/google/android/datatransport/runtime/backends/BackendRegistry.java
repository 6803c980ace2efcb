// Stand-in for the transport runtime's BackendRegistry: only the members this project calls (none).
package com.google.android.datatransport.runtime.backends;

public interface BackendRegistry {
}
