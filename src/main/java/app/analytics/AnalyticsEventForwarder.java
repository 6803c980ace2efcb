/*
 * Forwards analytics events to an AnalyticsConnectorListener, with index choosing one of two
 * behaviors. With index 0 the owner is an EventNameFilter: only events whose name is in its set
 * are reported, under message type 2, and the name is first mapped through NameMapper when a
 * mapping exists. Any other index treats the owner as a ListenerHolder and reports each event that
 * has a non-null origin and is not in EventFilters.excludedEvents, under message type 3, bundling
 * name, timestamp and params.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.firebase.analytics.connector.internal.AnalyticsEventListener;
import com.google.firebase.analytics.connector.internal.EventFilters;
import com.google.firebase.analytics.connector.internal.EventNameFilter;
import com.google.firebase.analytics.connector.internal.EventNameTable;
import com.google.firebase.analytics.connector.internal.ListenerHolder;
import com.google.firebase.analytics.connector.internal.NameMapper;

public final class AnalyticsEventForwarder implements AnalyticsEventListener {
  public final int index;
  /**
   * Either a ListenerHolder or an EventNameFilter, cast in onEvent according to index; a mismatch
   * throws ClassCastException.
   */
  public final Object owner;

  public AnalyticsEventForwarder(int index, Object obj) {
    this.index = index;
    owner = obj;
  }

  @Override
  public final void onEvent(long timestampMillis, Bundle bundle, String origin, String name) {

    switch(index) {
      default:
        if (origin != null && !EventFilters.excludedEvents.contains(name)) {
          Bundle eventBundle = new Bundle();
          eventBundle.putString("name", name);
          eventBundle.putLong("timestampInMillis", timestampMillis);
          eventBundle.putBundle("params", bundle);
          ((AnalyticsConnectorListener) ((ListenerHolder) owner).listener).onMessageTriggered(3, eventBundle);
        }
        break;
      case 0:
        EventNameFilter filter = (EventNameFilter) owner;
        if (filter.eventNames.contains(name)) {
          Bundle namesBundle = new Bundle();
          // When lookup returns null the original name is kept; only the name is sent, not the
          // params or the timestamp.
          String mapped = NameMapper.lookup(name, EventNameTable.keys, EventNameTable.values);
          if (mapped != null) {
            name = mapped;
          }
          namesBundle.putString("events", name);
          AnalyticsConnectorListener listener = (AnalyticsConnectorListener) filter.listener;
          listener.onMessageTriggered(2,namesBundle);
        }
    }
  }
}
