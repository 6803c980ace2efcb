/*
 * OkHttp callback shared by two requests and picked by mode: 0 for fetching settings, any other
 * value for updating the device. Both paths log a failure, or else the response code with the
 * milliseconds elapsed since the startTime passed in. A successful settings response is handed to
 * Settings with the current settings version, and the fetch time is saved in seconds. A successful
 * device response has its mode-to-level map written entry by entry to AppPrefs. Parse errors are
 * logged and not rethrown.
 */
package app.game;

import com.privozo.plus.App;
import com.privozo.plus.Settings;
import com.privozo.plus.device.DeviceResponse;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SettingsCallback implements Callback {
  public final int mode;
  public final long startTime;

  public SettingsCallback(int mode, long startTime) {
    this.mode = mode;
    this.startTime = startTime;
  }

  @Override
  public void onFailure(Call call, final IOException e) {
    switch (mode) {
      case 0:
        AppUtils.logEvent(
            "http_get_settings_failure",
            NetworkMode.BOTH,
            App.isOnline
        );

        e.printStackTrace();
        break;
      default:
        AppUtils.logEvent(
            "http_update_device_failure",
            NetworkMode.BOTH,
            App.isOnline
        );

        e.printStackTrace();
        break;
    }
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    final int code = response.code();
    final ResponseBody body = response.body();

    // The status code and elapsed milliseconds are logged before response.isSuccessful() is checked, so every
    // answer is recorded.
    switch (mode) {
      case 0:
        AppUtils.logEvent(
            "http_get_settings_response",
            NetworkMode.BOTH,
            code,
            NetworkMode.HTTP,
            System.currentTimeMillis() - startTime
        );

        if (response.isSuccessful()) {
          try {
            // body.string() reads the whole body and can be called only once; if it or the
            // settings parse throws, lastTimeFetchSettings keeps its old value.
            final String json = body.string();

            Settings.setRemoteSettings(json, ServiceClient.settings.versionSettings);

            AppPrefs.getInstance().putInt(
                "lastTimeFetchSettings",
                AppUtils.currentTimeSeconds()
            );
          } catch (Exception e) {
            AppUtils.logException(e);
          }
        }

        break;
      default:
        AppUtils.logEvent(
            "http_update_device_response",
            NetworkMode.BOTH,
            code,
            NetworkMode.HTTP,
            System.currentTimeMillis() - startTime
        );

        if (response.isSuccessful()) {
          try {
            final String json = body.string();

            DeviceResponse res = App.jsonParser.fromJson(DeviceResponse.class, json);

            // Each mode's level is saved separately, so if a save throws partway the earlier
            // entries stay saved.
            for (Map.Entry<Integer, Integer> entry : res.getMapModeToLevel().entrySet()) {
              AppPrefs.getInstance().saveLevel(entry.getKey(), entry.getValue());
            }
          } catch (Exception e) {
            AppUtils.logException(e);
          }
        }

        break;
    }
  }
}
