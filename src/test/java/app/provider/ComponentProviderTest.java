package app.provider;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executor;

import backends.BackendRegistry;
import persistence.EventStore;
import persistence.EventStoreConfig;
import persistence.SQLiteEventStore;
import persistence.SchemaManager;
import provider.Provider;
import scheduling.DefaultScheduler;
import scheduling.Scheduler;
import synchronization.SynchronizationGuard;
import time.Clock;
import upload.Uploader;
import upload.WorkInitializer;
import upload.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class ComponentProviderTest {

    private final Clock wall = new Clock() {};
    private final Clock uptime = new Clock() {};

    @Test
    public void indexZeroBuildsTheRuntime() {
        Scheduler scheduler = new Scheduler() {};
        Uploader uploader = new Uploader();
        WorkInitializer initializer = new WorkInitializer();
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
        Provider packageName = () -> {
            throw new AssertionError("resolved too early");
        };
        SQLiteEventStore store = (SQLiteEventStore) new ComponentProvider(
                () -> wall, () -> uptime, () -> config, () -> schema, packageName, 2).get();
        assertSame(wall, store.wallClock);
        assertSame(uptime, store.monotonicClock);
        assertSame(config, store.config);
        assertSame(schema, store.schemaManager);
        assertSame(packageName, store.packageName);
    }
}
