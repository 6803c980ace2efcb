/*
 * Application entry point that sets up static state read across the app when the process starts:
 * the JSON codec, settings loaded from preferences, and two persisted identifiers. The device id
 * comes from preferences, falling back to ANDROID_ID, then a random UUID, then nanoTime, and is
 * saved once found. After that it may refresh the network state, sends an app_on_create analytics
 * event and sets the device id as the Crashlytics user id.
 */
package com.privozo.plus;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.AppPrefs;

import java.util.UUID;

import json.JsonCodec;

import app.util.AppUtils;

public class App extends Application {

    public static App instance;
    public static JsonCodec jsonParser;
    public static Settings settings;
    /**
     * Holds # until onCreate assigns the stored or generated id.
     */
    public static String deviceId = "#";
    public static String randomId = "#";
    public static boolean isOnline;
    public static boolean isVN;
    public static long startTime;
    public final String logTag = "demostudio";

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // The codec must exist before Settings.getFromPrefs runs, because that method parses the
        // stored JSON through App.jsonParser.
        jsonParser = new JsonCodec();
        settings = Settings.getFromPrefs();
        isVN = AppPrefs.getInstance().getBoolean("isVaiNoi",false);
        AppPrefs prefs = AppPrefs.getInstance();
        String deviceId_ = prefs.prefs.getString("deviceId", "");
        if(deviceId_ == null || deviceId_.isEmpty()) {
            //android_id
            try {
                deviceId_ = android.provider.Settings.Secure.getString(instance.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            catch (Exception e) {
                AppUtils.logException(e);
            }
            if(deviceId_ == null || deviceId_.isEmpty()) {
                //UUID.randomUUID().toString()
                try {
                    deviceId_ = UUID.randomUUID().toString();
                }
                catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            if(deviceId_ == null || deviceId_.isEmpty()) {
                //System.nanoTime()
                deviceId_ = Long.toString(System.nanoTime());
            }
            // The id is saved only when newly generated, so the same id survives restarts even if
            // ANDROID_ID later changes.
            prefs.putString("deviceId", deviceId_);
        }
        deviceId = deviceId_;
        AppPrefs randomPrefs = AppPrefs.getInstance();
        String randomId_ = randomPrefs.prefs.getString("randomUUID", "");
        if(randomId_ == null || randomId_.isEmpty())
        {
            try {
                randomId_ = UUID.randomUUID().toString();
            }
            catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        if(randomId_ == null || randomId_.isEmpty()) {
            //System.nanoTime()
            randomId_ = Long.toString(System.nanoTime());
        }

        // Unlike deviceId, the random id is written back on every start, even when it was read
        // unchanged.
        randomPrefs.putString("randomUUID", randomId_);
        randomId = randomId_;
        startTime = System.currentTimeMillis();
        int now = AppUtils.currentTimeSeconds();
        // lastNetworkCheck is the last check time in seconds. Example with an interval of
        // 60: a last check at 1000 skips at 1059 and refreshes at 1060.
        if(now - AppUtils.lastNetworkCheck >= settings.intervalCheckOnline) {
            AppUtils.lastNetworkCheck = now;
            AppUtils.updateNetworkState();
        }
        Log.d(logTag, "deviceId=" + deviceId);
        try {
            Bundle params = new Bundle();
            params.putString("field_0", deviceId);
            AppUtils.sendAnalyticsEvent("app_on_create", params);

            FirebaseApp coreApp = FirebaseApp.getInstance();
            coreApp.checkNotDeleted();
            // The Crashlytics lookup sits inside the same try, so a missing component or an
            // uninitialized FirebaseApp is logged instead of stopping startup.
            FirebaseCrashlytics crashlytics = (FirebaseCrashlytics) coreApp.container.get(FirebaseCrashlytics.class);
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.setUserId(deviceId);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

}
