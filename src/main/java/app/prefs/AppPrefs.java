/*
 * Wraps the app's private SharedPreferences file in a singleton tied to the current application
 * object. It offers typed getters and setters plus a few game keys: the first-run stamp, the
 * selected mode and the best level for each mode. Writes use apply, which updates memory at once
 * and writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.privozo.plus.App;

import app.util.AppUtils;

/**
 * The app's one preferences store. The mode is the board size (1 to 4), and levels are kept per
 * mode.
 */
public final class AppPrefs {
    private static AppPrefs instance;
    public final Context context;
    public final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // The first run is stamped once, and getTimePlay counts from it.
        if (!prefs.contains("firstRunTime")) {
            putInt("firstRunTime", AppUtils.currentTimeSeconds());
        }
    }

    public static AppPrefs getInstance() {
        // A new application object gets its own instance.
        if (instance == null || instance.context != App.instance) {
            instance = new AppPrefs(App.instance);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Seconds since the first run.
     */
    public int getTimePlay() {
        // With a stamp of 1000 read at 4600 this gives 3600; a missing stamp defaults to now and
        // gives 0.
        return AppUtils.currentTimeSeconds() - getInt("firstRunTime", AppUtils.currentTimeSeconds());
    }

    public int getMode() {
        return getInt("mode", 1);
    }

    public void setMode(int mode) {
        putInt("mode", mode);
    }

    public int getLevel(int mode) {
        // The key is "levelMode" plus the mode, so mode 2 is kept under levelMode2, and a mode
        // never played reads as level 1.
        return getInt("levelMode" + mode, 1);
    }

    /**
     * Keeps the highest level reached in the mode.
     */
    public void saveLevel(int mode, int level) {
        // Levels equal to or below the stored one are ignored, so replaying level 3 after reaching
        // 5 keeps 5.
        if (level > getLevel(mode)) {
            putInt("levelMode" + mode, level);
        }
    }
}
