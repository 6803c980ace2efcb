// Stand-in for the transport runtime's WorkScheduler: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
}
