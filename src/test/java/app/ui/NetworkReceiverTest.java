/*
 * Feeds broadcasts straight into NetworkReceiver.onReceive and checks what reaches an
 * AutoNightModeManager or a Picasso Dispatcher bound to the main looper. The receive helper drains
 * that looper after each call, so the dispatcher's fields are read only after any work posted
 * there has run.
 */
package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AppCompatDelegateImpl;

import com.squareup.picasso.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Dispatcher dispatcher = new Dispatcher(Looper.getMainLooper());
    private final NetworkReceiver receiver = new NetworkReceiver(dispatcher);

    private void receive(Intent intent) {
        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modeZeroTellsTheNightModeManager() {
        AppCompatDelegateImpl.AutoNightModeManager manager = new AppCompatDelegateImpl.AutoNightModeManager(app);
        // The night qualifier is set after the manager is built, so a true flag can only come from
        // the time-changed broadcast making it look again.
        RuntimeEnvironment.setQualifiers("+night");
        new NetworkReceiver(0, manager).onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(manager.night);
    }

    @Test
    public void airplaneAndConnectivityBroadcastsReachTheDispatcher() {
        // The airplane flag is taken from the boolean "state" extra.
        receive(new Intent("android.intent.action.AIRPLANE_MODE").putExtra("state", true));
        assertTrue(dispatcher.airplaneMode);

        receive(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService("connectivity");
        assertNotNull(dispatcher.networkInfo);
        assertSame(manager.getActiveNetworkInfo(), dispatcher.networkInfo);
    }

    @Test
    public void broadcastsWithoutAirplaneStateOrIntentAreIgnored() {
        receive(new Intent("android.intent.action.AIRPLANE_MODE").putExtra("state", true));
        // An airplane broadcast with no state extra and a null intent must both leave the earlier
        // true flag and the empty network info unchanged.
        receive(new Intent("android.intent.action.AIRPLANE_MODE"));
        receive(null);
        assertTrue(dispatcher.airplaneMode);
        assertNull(dispatcher.networkInfo);
    }
}
