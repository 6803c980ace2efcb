// Stand-in for the transport runtime's Scheduler: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling;

public interface Scheduler {
}
