/*
 * Builds one of three data-transport runtime objects from five injected providers, with index
 * choosing which. Index 0 yields a TransportRuntime, index 1 a DefaultScheduler, and any other
 * index an SQLiteEventStore. The same five provider slots hold different types for each index, so
 * callers must pass providers in the order the chosen branch reads them. Each get call asks the
 * providers for their values and constructs a new object; nothing is cached here.
 */
package app.provider;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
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

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ComponentProvider implements Factory {
  public final int index;
  public final Provider firstProvider;
  public final Provider secondProvider;
  public final Provider thirdProvider;
  public final Provider fourthProvider;
  public final Provider fifthProvider;


  /**
   * The third argument is declared as a Factory and stored as a Provider. The argument order must
   * match the slot order that get reads for the chosen index.
   */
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

    switch(this.index) {
      // Any index other than 0 or 1 lands here, including negative values.
      default: {

        Clock firstClock = (Clock) this.firstProvider.get();
        Clock secondClock = (Clock) this.secondProvider.get();
        EventStoreConfig config = (EventStoreConfig) this.thirdProvider.get();
        SchemaManager schemaManager = (SchemaManager) this.fourthProvider.get();
        // The fifth provider is passed through unresolved, so SQLiteEventStore decides when to
        // call it.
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

      // The slots are read as executor, backend registry, work scheduler, event store and
      // synchronization guard, in that order; a provider of another type throws
      // ClassCastException.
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
