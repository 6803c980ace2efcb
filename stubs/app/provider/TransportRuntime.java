// Stand-in for the transport runtime's TransportRuntime: the constructor this project calls. It
// keeps its parts.
package app.provider;

import scheduling.Scheduler;
import time.Clock;
import upload.Uploader;
import upload.WorkInitializer;

public final class TransportRuntime {
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;
    public final WorkInitializer workInitializer;

    public TransportRuntime(Clock eventClock, Clock uptimeClock, Scheduler scheduler, Uploader uploader, WorkInitializer workInitializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.workInitializer = workInitializer;
    }
}
