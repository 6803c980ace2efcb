/*
 * Exercises the static helpers in AppUtils one behaviour at a time. The tests share App.settings
 * and the ServiceClient statics, so the logging test turns HTTP back off when it is done. The key
 * tests lower Build.VERSION.SDK_INT by reflection and restore it in a finally block, so a failed
 * assertion cannot leave later tests on the old API path.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privozo.plus.App;
import com.privozo.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.game.NetworkMode;
import app.game.ServiceClient;
import okhttp3.HttpUrl;
import server.GameServerStandIn;
import kotlin.Function;
import kotlin.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionBase;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void delayFollowsModeAndLevel() {
        // Pairs on either side of levels 9/10, 70/71 and 100/101 pin where the delay steps, and
        // each mode has its own values at the same level.
        assertEquals(525, AppUtils.getDelay(1, 10));
        assertEquals(290, AppUtils.getDelay(1, 71));
        assertEquals(410, AppUtils.getDelay(2, 9));
        assertEquals(457, AppUtils.getDelay(2, 10));
        assertEquals(277, AppUtils.getDelay(2, 70));
        assertEquals(270, AppUtils.getDelay(2, 71));
        assertEquals(60, AppUtils.getDelay(3, 100));
        assertEquals(55, AppUtils.getDelay(3, 101));
        assertEquals(45, AppUtils.getDelay(4, 101));
        assertEquals(200, AppUtils.getDelay(5, 1));
    }

    @Test
    public void logEventSendsTaggedValuesToFirebaseAndHttp() throws Exception {
        // Port 0 lets the system choose a free port; logsUrl then points the settings at this
        // local log server.
        GameServerStandIn server = GameServerStandIn.start(0);
        ServiceClient.settings = App.settings;
        App.settings.isHttp = true;
        App.settings.isHttpWhenOffline = true;
        App.settings.serviceLogs = server.logsUrl();
        // Marking the settings as just fetched keeps ServiceClient from fetching them again during
        // the test.
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        MeasurementClient analytics = FirebaseAnalytics.getInstance(App.instance).client;
        // The analytics client is shared, so only the events after this count belong to this test.
        int logged = analytics.events.size();

        // Arguments alternate a network mode and a value: "x" goes everywhere, 5 only to HTTP and
        // 7 only to Firebase. That is why field_1 is absent and field_2 is "7", while the HTTP
        // line reads lvl|x|5.
        AppUtils.logEvent("lvl", NetworkMode.BOTH, "x", NetworkMode.HTTP, 5, NetworkMode.FIRE_BASE, 7);
        AppUtils.logEvent("odd", NetworkMode.BOTH);
        // HTTP logging does not finish inside logEvent, so this polls for both lines for up to
        // about five seconds, 100 waits of 50 ms.
        for (int i = 0; i < 100 && server.logLines().size() < 2; i++) {
            Thread.sleep(50);
        }
        server.stop();
        App.settings.isHttp = false;

        Bundle params = analytics.events.get(logged).getBundle("params");
        assertEquals("lvl", analytics.events.get(logged).getString("name"));
        assertEquals("x", params.getString("field_0"));
        assertFalse(params.containsKey("field_1"));
        assertEquals("7", params.getString("field_2"));
        // The call with only a name and a mode still logs, with an args_length of 1.
        assertEquals(1, analytics.events.get(logged + 1).getBundle("params").getInt("args_length"));
        ArrayList<String> tails = new ArrayList<>();
        for (String line : server.logLines()) {
            // Each line is read from just after the fixed marker, and the tails are sorted because
            // the two requests may arrive in either order.
            tails.add(line.substring(line.indexOf("|release|48|") + 12));
        }
        tails.sort(null);
        assertEquals(Arrays.asList("lvl|x|5", "odd"), tails);
    }

    @Test
    public void keyEventsGoToTheDispatcherFromApi28() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // On the current API level the dispatcher callback decides the result; a null dispatcher
        // gives false, and so does the unhandled-key path for a lone view.
        assertTrue(AppUtils.dispatchKeyEvent(e -> e == event, null, null, event));
        assertFalse(AppUtils.dispatchKeyEvent(null, null, null, event));
        assertFalse(AppUtils.dispatchUnhandledKeyEvent(new View(App.instance), event));
    }

    @Test
    public void belowApi28UnhandledKeysReachTheListenerOnceAndEndOnKeyUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        content.addView(target);
        activity.setContentView(content);
        ArrayList<Integer> heard = new ArrayList<>();
        ArrayList<Object> listeners = new ArrayList<>();
        listeners.add((ViewCompat.OnUnhandledKeyEventListenerCompat) (v, e) -> heard.add(e.getAction()));
        // The pre-28 path finds listeners as a list stored under this tag on the target view.
        target.setTag(R.id.tag_unhandled_key_listeners, listeners);
        View decor = activity.getWindow().getDecorView();
        KeyEvent repeat = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 1);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            // A down event that the callback declines still returns true, because the tagged
            // listener hears it.
            assertTrue(AppUtils.dispatchKeyEvent(e -> false, decor, activity, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            assertTrue(AppUtils.dispatchUnhandledKeyEvent(decor, repeat));
            // The same repeat event a second time returns false and is not heard again.
            assertFalse(AppUtils.dispatchUnhandledKeyEvent(decor, repeat));
            assertTrue(AppUtils.dispatchUnhandledKeyEvent(decor, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
            // the key's sequence ended with its up event
            assertFalse(AppUtils.dispatchUnhandledKeyEvent(decor, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), heard);
    }

    @Test
    public void requestPathKeepsPathAndEncodedQuery() {
        assertEquals("/a/b%20c?q=1%262", AppUtils.getRequestPath(HttpUrl.get("http://h:8080/a/b%20c?q=1%262#top")));
        assertEquals("/", AppUtils.getRequestPath(HttpUrl.get("https://h")));
    }

    @Test
    public void systemPropertyIsReadAsANumberWithDefaults() {
        System.setProperty("apputils.test", "+42");
        // A leading plus sign parses, and a missing property yields the default 7 even though 7
        // lies outside 10 to 20.
        assertEquals(42, AppUtils.getSystemInt("apputils.test", 1, 0, 100, 0));
        assertEquals(7, AppUtils.getSystemInt("apputils.missing", 7, 10, 20, 0));
    }

    @Test
    public void systemLongRejectsOutOfRangeOverflowAndBadInput() {
        System.setProperty("apputils.test", "-9223372036854775808");
        // Both ends of the long range parse exactly. One past either end, a longer digit string,
        // empty text, a lone sign, trailing letters and a leading space must all throw
        // IllegalStateException, as must values outside the given bounds.
        assertEquals(Long.MIN_VALUE, AppUtils.getSystemLong("apputils.test", 0, Long.MIN_VALUE, Long.MAX_VALUE));
        System.setProperty("apputils.test", "9223372036854775807");
        assertEquals(Long.MAX_VALUE, AppUtils.getSystemLong("apputils.test", 0, Long.MIN_VALUE, Long.MAX_VALUE));
        for (String bad : new String[] {"9223372036854775808", "-9223372036854775809", "99999999999999999999",
                "", "-", "+", "1a", " 1"}) {
            assertRejected(bad, Long.MIN_VALUE, Long.MAX_VALUE);
        }
        assertRejected("0", 1, 100);
        assertRejected("101", 1, 100);
    }

    private static void assertRejected(String value, long min, long max) {
        System.setProperty("apputils.test", value);
        try {
            AppUtils.getSystemLong("apputils.test", 0, min, max);
            fail(value);
        } catch (IllegalStateException expected) {
        }
    }

    private static FunctionBase<Object> arity(int n) {
        // A FunctionBase lambda that reports arity n, so functions of any parameter count can be
        // built.
        return () -> n;
    }

    @Test
    public void functionCastAcceptsOnlyTwoParameterFunctions() {
        // Null, a two-parameter FunctionBase and a plain Function with no arity all pass; one- and
        // zero-parameter functions throw with the JVM's usual cast message naming Function2.
        AppUtils.checkFunctionCast(null);
        AppUtils.checkFunctionCast(arity(2));
        AppUtils.checkFunctionCast(new Function<Object>() {});
        for (Function<?> function : new Function<?>[] {arity(1), (Function1<Object, Object>) x -> x, (Function0<Object>) () -> null}) {
            try {
                AppUtils.checkFunctionCast(function);
                fail();
            } catch (ClassCastException e) {
                assertEquals(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
            }
        }
    }

    @Test
    public void unwrapAndThrowRethrowsOnlyAHeldThrowable() {
        // A plain value passes through silently; a Result.Failure has its held exception rethrown
        // as the very same instance.
        AppUtils.unwrapAndThrow("value");
        IOException held = new IOException("held");
        try {
            AppUtils.unwrapAndThrow(new Result.Failure(held));
            fail();
        } catch (Throwable thrown) {
            assertSame(held, thrown);
        }
    }

    @Test
    public void addSuppressedSkipsTheSameThrowable() {
        Exception cause = new Exception("cause");
        Exception other = new Exception("other");
        // Adding a throwable to itself is skipped; Throwable.addSuppressed itself rejects
        // self-suppression with an exception.
        AppUtils.addSuppressed(cause, other);
        AppUtils.addSuppressed(cause, cause);
        assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
    }
}
