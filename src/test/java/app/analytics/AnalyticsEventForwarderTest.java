/*
 * Checks AnalyticsEventForwarder with both of the listener wrappers it accepts. The fake receiver
 * turns each callback into a Bundle, so tests can assert on the message id and payload. In mode 0
 * with an EventNameFilter, only listed names pass and go out as type 2 under "events", with
 * app_open renamed to "_ao". In mode 1 with a ListenerHolder, whole events go out as type 3 with
 * name, timestamp and params, except events with no origin and first_open.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.internal.EventNameFilter;
import com.google.firebase.analytics.connector.internal.ListenerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventForwarderTest {

    /** What the listener was sent: each message as a Bundle holding "type" and "data". */
    private final List<Bundle> received = new ArrayList<>();
    /**
     * Keeps the id under "type" and the extras under "data", in arrival order.
     */
    private final AnalyticsConnector.AnalyticsConnectorListener receiver = (id, extras) -> {
        Bundle message = new Bundle();
        message.putInt("type", id);
        message.putBundle("data", extras);
        received.add(message);
    };

    @Test
    public void forwardsListedNamesRenamedWhenTheTableMapsThem() {
        EventNameFilter filter = new EventNameFilter(receiver);
        filter.eventNames.add("app_open");
        filter.eventNames.add("game_init");
        AnalyticsEventForwarder forwarder = new AnalyticsEventForwarder(0, filter);

        forwarder.onEvent(1L, new Bundle(), "app", "app_open");
        forwarder.onEvent(2L, new Bundle(), "app", "game_init");
        // This name is not in the filter's list, so nothing is sent.
        forwarder.onEvent(3L, new Bundle(), "app", "not_listed");

        assertEquals(2, received.size());
        assertEquals(2, received.get(0).getInt("type"));
        assertEquals("_ao", received.get(0).getBundle("data").getString("events"));
        // game_init has no renamed form and passes unchanged.
        assertEquals("game_init", received.get(1).getBundle("data").getString("events"));
    }

    @Test
    public void forwardsWholeEventsExceptExcludedOrWithoutOrigin() {
        AnalyticsEventForwarder forwarder = new AnalyticsEventForwarder(1, new ListenerHolder(receiver));
        Bundle params = new Bundle();
        params.putString("k", "v");

        forwarder.onEvent(42L, params, "app", "game_init");
        // An event with no origin is dropped.
        forwarder.onEvent(43L, params, null, "game_init");
        // first_open is dropped even when it has an origin.
        forwarder.onEvent(44L, params, "app", "first_open");

        assertEquals(1, received.size());
        assertEquals(3, received.get(0).getInt("type"));
        Bundle event = received.get(0).getBundle("data");
        assertEquals("game_init", event.getString("name"));
        assertEquals(42L, event.getLong("timestampInMillis"));
        // The event's params arrive as a nested Bundle.
        assertEquals("v", event.getBundle("params").getString("k"));
    }
}
