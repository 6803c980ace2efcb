/*
 * Holds an integer per key, filled either from AppPrefs for keys 1 to 4 or from fixed tables
 * chosen by mode.
 */
package app.game;

import com.privozo.plus.Settings;

import app.prefs.AppPrefs;

import java.util.HashMap;

public final class LevelTimeMap extends HashMap<Integer, Integer> {
  public Object tag;

  public LevelTimeMap(AppPrefs appPrefs) {
    super();

    put(1, appPrefs.getLevel(1));
    put(2, appPrefs.getLevel(2));
    put(3, appPrefs.getLevel(3));
    put(4, appPrefs.getLevel(4));
  }

  public LevelTimeMap(Settings settings, int mode) {
    super();

    // Mode 1 maps key k to 3k + 6 and mode 2 to 18000k for k up to 10; other modes map it to 2k +
    // 4. Key 3 gives 15, 54000 or 10.
    switch (mode) {
      case 1:
        put(1, 9);
        put(2, 12);
        put(3, 15);
        put(4, 18);
        break;
      case 2: {
        put(1, 18000);
        put(2, 36000);
        put(3, 54000);
        put(4, 72000);
        put(5, 90000);
        put(6, 108000);
        put(7, 126000);
        put(8, 144000);
        put(9, 162000);
        put(10, 180000);
      }
      break;
      default:
        put(1, 6);
        put(2, 8);
        put(3, 10);
        put(4, 12);
        break;
    }
  }
}
