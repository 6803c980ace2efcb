/*
 * Base screen for the app's activities. It runs full screen without a title and keeps the screen
 * on, unregisters a network receiver on destroy if one was set, maps difficulty codes to labels,
 * and shows a timed loading overlay for ads.
 */
package com.privozo.plus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.NetworkReceiver;

public class BaseActivity extends AppCompatActivity {
    public final long createdAt = System.currentTimeMillis();
    public Toast toast;
    public View loadingAdsView;
    public NetworkReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before content is set; subclasses such as SaveActivity
        // call setContentView after super.onCreate, so the order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a non-null receiver is unregistered, so screens that never set one skip this step.
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public final String getDifficultyName(int type) {
        switch (type) {
            default:
                // Codes outside 1 to 4 fall back to the number itself; for example, 7 gives "7".
                return Integer.toString(type);
            case 1:
                return getString(R.string.hard);
            case 2:
                return getString(R.string.medium);
            case 3:
                return getString(R.string.easy);
            case 4:
                return getString(R.string.very_easy);
        }
    }
    public final void showLoadingAds() {
        if(loadingAdsView == null) {
            // The view is looked up once and cached; if the layout has no viewLoadingAds, the next
            // line throws NullPointerException.
            loadingAdsView = findViewById(R.id.viewLoadingAds);
        }
        loadingAdsView.setVisibility(View.VISIBLE);
        final int timeout = App.settings.timeoutShowLoadingAds;
        // While offline, the overlay hides after half the timeout. With the default 3000 ms
        // that is 1500 ms.
        final int timeRemoveView = !App.isOnline
                ? timeout / 2
                : timeout;
        new Handler().postDelayed(() -> {
            if(loadingAdsView != null) {
                loadingAdsView.setVisibility(View.GONE);
            }
        }, timeRemoveView);
    }
}
