package app.provider;

import java.util.concurrent.Executor;

import backends.BackendRegistry;
import factory.Factory;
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

/**
 * One provider class builds three different targets, chosen by index. What each of the five
 * providers must supply depends on that index, so the constructor arguments must be in the order
 * the matching case reads them.
 */
public final class ComponentProvider implements Factory {
  public final int index;
  public final Provider firstProvider;
  public final Provider secondProvider;
  public final Provider thirdProvider;
  public final Provider fourthProvider;
  public final Provider fifthProvider;


  public ComponentProvider(Provider provider, Provider provider2, Factory provider3, Provider provider4, Provider provider5, int index) {
    this.index = index;
    this.firstProvider = provider;
    this.secondProvider = provider2;
    this.thirdProvider = provider3;
    this.fourthProvider = provider4;
    this.fifthProvider = provider5;
  }

  @Override
  public final Object get() {

    // Index 0 builds a TransportRuntime and 1 a DefaultScheduler. Any other value takes the
    // default branch and builds a SQLiteEventStore.
    switch(this.index) {
      default: {

        Clock firstClock = (Clock) this.firstProvider.get();
        Clock secondClock = (Clock) this.secondProvider.get();
        EventStoreConfig config = (EventStoreConfig) this.thirdProvider.get();
        SchemaManager schemaManager = (SchemaManager) this.fourthProvider.get();
        // The fifth provider is passed on without calling get, so the store resolves that
        // dependency itself and can do so later.
        Provider lastProvider = this.fifthProvider;

        return new SQLiteEventStore(firstClock, secondClock, config, schemaManager, lastProvider);
      }

      case 0: {
        Clock firstClock = (Clock) this.firstProvider.get();
        Clock secondClock = (Clock) this.secondProvider.get();
        Scheduler scheduler = (Scheduler) this.thirdProvider.get();
        Uploader uploader = (Uploader) this.fourthProvider.get();
        WorkInitializer workInitializer = (WorkInitializer) this.fifthProvider.get();

        return new TransportRuntime(firstClock, secondClock, scheduler, uploader, workInitializer);
      }

      case 1: {
        Executor executor = (Executor) this.firstProvider.get();
        BackendRegistry backendRegistry = (BackendRegistry) this.secondProvider.get();
        WorkScheduler workScheduler = (WorkScheduler) this.thirdProvider.get();
        EventStore eventStore = (EventStore) this.fourthProvider.get();
        SynchronizationGuard guard = (SynchronizationGuard) this.fifthProvider.get();

        return new DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, guard);
      }
    }
  }
}
