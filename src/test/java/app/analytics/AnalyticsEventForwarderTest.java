package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.activity.result.d_2;

import com.google.android.gms.internal.measurement.o3_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import listeners.EventNameFilter;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventForwarderTest {

    @Test
    public void forwardsListedNamesRenamedWhenTheTableMapsThem() {
        o3_2 receiver = new o3_2();
        EventNameFilter filter = new EventNameFilter(receiver);
        filter.eventNames.add("app_open");
        filter.eventNames.add("game_init");
        AnalyticsEventForwarder forwarder = new AnalyticsEventForwarder(0, filter);

        forwarder.onEvent(1L, new Bundle(), "app", "app_open");
        forwarder.onEvent(2L, new Bundle(), "app", "game_init");
        forwarder.onEvent(3L, new Bundle(), "app", "not_listed");

        assertEquals(2, receiver.received.size());
        assertEquals(2, receiver.received.get(0).getInt("type"));
        assertEquals("_ao", receiver.received.get(0).getBundle("data").getString("events"));
        assertEquals("game_init", receiver.received.get(1).getBundle("data").getString("events"));
    }

    @Test
    public void forwardsWholeEventsExceptExcludedOrWithoutOrigin() {
        o3_2 receiver = new o3_2();
        AnalyticsEventForwarder forwarder = new AnalyticsEventForwarder(1, new d_2(receiver));
        Bundle params = new Bundle();
        params.putString("k", "v");

        forwarder.onEvent(42L, params, "app", "game_init");
        forwarder.onEvent(43L, params, null, "game_init");
        forwarder.onEvent(44L, params, "app", "first_open");

        assertEquals(1, receiver.received.size());
        assertEquals(3, receiver.received.get(0).getInt("type"));
        Bundle event = receiver.received.get(0).getBundle("data");
        assertEquals("game_init", event.getString("name"));
        assertEquals(42L, event.getLong("timestampInMillis"));
        assertEquals("v", event.getBundle("params").getString("k"));
    }
}
