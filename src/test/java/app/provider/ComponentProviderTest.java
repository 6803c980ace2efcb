/*
 * Checks that ComponentProvider, given five providers and an index, builds one of three
 * datatransport objects when get is called. Index 0 gives a TransportRuntime, index 1 a
 * DefaultScheduler, and any other index an SQLiteEventStore. Each test supplies fresh fakes and
 * asserts by identity that every one reached the right field, so a swapped argument order fails.
 * The store case also checks that the package-name provider is stored as it is and not called
 * during construction.
 */
package app.provider;

import static org.junit.Assert.assertSame;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executor;

import javax.inject.Provider;

@RunWith(RobolectricTestRunner.class)
public class ComponentProviderTest {

    /**
     * Two distinct clocks, so swapping the wall and uptime positions would fail assertSame.
     */
    private final Clock wall = new Clock() {};
    private final Clock uptime = new Clock() {};

    @Test
    public void indexZeroBuildsTheRuntime() {
        Scheduler scheduler = new Scheduler() {};
        Uploader uploader = new Uploader();
        WorkInitializer initializer = new WorkInitializer();
        // Argument order is wall clock, uptime clock, scheduler, uploader, initializer, then the
        // index.
        TransportRuntime runtime = (TransportRuntime) new ComponentProvider(
                () -> wall, () -> uptime, () -> scheduler, () -> uploader, () -> initializer, 0).get();
        assertSame(wall, runtime.eventClock);
        assertSame(uptime, runtime.uptimeClock);
        assertSame(scheduler, runtime.scheduler);
        assertSame(uploader, runtime.uploader);
        assertSame(initializer, runtime.workInitializer);
    }

    @Test
    public void indexOneBuildsTheScheduler() {
        // Runs tasks on the calling thread; only its identity matters here.
        Executor executor = Runnable::run;
        BackendRegistry backends = new BackendRegistry() {};
        WorkScheduler work = new WorkScheduler() {};
        EventStore store = new EventStore() {};
        SynchronizationGuard guard = new SynchronizationGuard() {};
        DefaultScheduler scheduler = (DefaultScheduler) new ComponentProvider(
                () -> executor, () -> backends, () -> work, () -> store, () -> guard, 1).get();
        assertSame(executor, scheduler.executor);
        assertSame(backends, scheduler.backendRegistry);
        assertSame(work, scheduler.workScheduler);
        assertSame(store, scheduler.eventStore);
        assertSame(guard, scheduler.guard);
    }

    @Test
    public void otherIndexBuildsTheStoreLeavingThePackageNameUnresolved() {
        EventStoreConfig config = new EventStoreConfig();
        SchemaManager schema = new SchemaManager();
        // Throws if called, so the test fails if construction resolves the package name instead of
        // keeping the provider.
        Provider packageName = () -> {
            throw new AssertionError("resolved too early");
        };
        SQLiteEventStore store = (SQLiteEventStore) new ComponentProvider(
                () -> wall, () -> uptime, () -> config, () -> schema, packageName, 2).get();
        assertSame(wall, store.wallClock);
        assertSame(uptime, store.monotonicClock);
        assertSame(config, store.config);
        assertSame(schema, store.schemaManager);
        // The stored value is the provider itself, not a resolved name.
        assertSame(packageName, store.packageName);
    }
}
