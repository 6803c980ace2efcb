// Stand-in for the transport runtime's WorkInitializer: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
}
