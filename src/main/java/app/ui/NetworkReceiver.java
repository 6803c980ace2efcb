/*
 * Reacts to system broadcasts for one of three targets picked by the mode. Mode 0 forwards to a
 * night-mode manager's onChange. Mode 1 refreshes the app's online flag and logs the change for
 * non-game activities. The remaining mode turns airplane-mode and connectivity broadcasts into
 * messages on a Dispatcher's handler. The target is cast on each broadcast, so mode and target
 * must agree.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegateImpl;

import com.privozo.plus.App;
import com.privozo.plus.BaseActivity;
import com.privozo.plus.GameActivity;
import com.squareup.picasso.Dispatcher;

import app.game.NetworkMode;
import app.util.AppUtils;

/**
 * The mode sets the target type: 0 is an AutoNightModeManager, 1 a BaseActivity, and any other
 * value a Dispatcher.
 */
public final class NetworkReceiver extends BroadcastReceiver {
    /**
     * Not final because the Dispatcher constructor assigns it directly instead of delegating to
     * the two-argument constructor.
     */
    public int mode;
    public final Object target;

    public NetworkReceiver(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object t = this.target;
        switch (this.mode){
            case 0:
                AppCompatDelegateImpl.AutoNightModeManager nightMode = (AppCompatDelegateImpl.AutoNightModeManager)t;
                nightMode.onChange();
                break;
            case 1:
                // Read before updateNetworkState so the old and new online states can be compared.
                boolean wasOnline = App.isOnline;
                AppUtils.updateNetworkState();
                BaseActivity base = (BaseActivity)t;
                if (base instanceof GameActivity) {

                    if (!wasOnline && App.isOnline) {
                    }
                } else {

                    // Logs both the previous and the refreshed online state, so an event is
                    // written on every mode-1 broadcast for activities other than GameActivity,
                    // even when the state did not change.
                    AppUtils.logEvent("app_online", new Object[]{NetworkMode.BOTH, wasOnline, NetworkMode.BOTH, App.isOnline});
                }
                break;
            default:
                // A null intent is ignored here; modes 0 and 1 never read the intent.
                if (intent != null) {
                    Dispatcher dispatcher = (Dispatcher)t;
                    String action = intent.getAction();
                    if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                        if (intent.hasExtra("state")) {
                            // Message 10 carries the airplane state as arg1, 1 for on and 0 for
                            // off; broadcasts without a state extra are dropped.
                            int airplaneOn = intent.getBooleanExtra("state", false) ? 1 : 0;
                            Handler handler = dispatcher.handler;
                            handler.sendMessage(handler.obtainMessage(10, airplaneOn, 0));
                        }
                    } else {
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            // getActiveNetworkInfo returns null when no network is active, and
                            // that null is sent as the message object.
                            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                            Handler handler = dispatcher.handler;
                            handler.sendMessage(handler.obtainMessage(9, networkInfo));
                        }
                    }
                }
        }
    }

    public NetworkReceiver(BaseActivity base) {
        this(1, base);
    }

    public NetworkReceiver(Dispatcher dispatcher) {
        super();
        mode = 2;
        this.target = dispatcher;
    }
}
