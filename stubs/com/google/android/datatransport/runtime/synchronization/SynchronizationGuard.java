// Stand-in for the transport runtime's SynchronizationGuard: only the members this project calls
// (none).
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
}
