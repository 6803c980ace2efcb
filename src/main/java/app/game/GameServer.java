package app.game;

import com.privozo.plus.App;
import com.privozo.plus.Settings;
import com.privozo.plus.device.DeviceRequest;

import body.ByteArrayBody;
import callback.IndexedCallback;
import request.RequestBuilder;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.util.Random;

import k4.a0_2;
import k4.d0_2;
import k4.e0_2;
import k4.k_2;
import k4.y_2;
import k4.z_2;
import l4.c_2;

/**
 * Static entry points for the settings, log and device requests. All of them share one HTTP
 * client.
 */
public abstract class GameServer {
  public static final a0_2 httpClient = new a0_2(new z_2());

  public static int lastSettingsFetch;
  /**
   * Starts as App.settings and is replaced from prefs each time a settings fetch runs.
   */
  public static Settings settings = App.settings;

  public static void request(String url, k_2 callback) {
    try {
      RequestBuilder builder = new RequestBuilder(8);
      builder.url(url);
      e0_2 request = builder.build();

      try {
        d0_2.c(GameServer.httpClient, request, false).a(callback);
      } catch (Exception e) {
        AppUtils.recordCrash(e);
      }
    } catch (Exception e) {
      AppUtils.recordCrash(e);
    }
  }

  public static void sendLog(final Object... params) {
    try {
      // Times here are whole seconds. lastSettingsFetch starts at 0, so the first call fetches as
      // soon as now reaches intervalGetSettings.
      final int now = AppUtils.currentTimeSeconds();

      if (now - lastSettingsFetch >= GameServer.settings.intervalGetSettings) {
        // Stamped before the request is sent, so a failed fetch is not retried until the next
        // interval.
        lastSettingsFetch = now;
        GameServer.settings = Settings.getFromPrefs();

        String GETSETTINGS_QUERY_URL = GameServer.settings.serviceSettings;

        // When a backup URL exists, each fetch picks it or the main URL with equal chance.
        if (AppUtils.isNotEmpty(
            GameServer.settings.serviceSettingsBak
        ) && (new Random().nextBoolean())) {
          GETSETTINGS_QUERY_URL = GameServer.settings.serviceSettingsBak;
        }

        // Used when neither the main nor the backup URL is set.
        if (!AppUtils.isNotEmpty(GETSETTINGS_QUERY_URL)) {
          GETSETTINGS_QUERY_URL = "https://config.example/settings39.json";
        }

        GameServer.request(
            GETSETTINGS_QUERY_URL,
            new SettingsCallback(0, System.currentTimeMillis())
        );
      }
    } catch (Exception e) {
      AppUtils.recordCrash(e);
    }

    int now = AppUtils.currentTimeSeconds();

    // AppUtils.retryCount holds the seconds timestamp of the last network check, not a count.
    if (now - AppUtils.retryCount >= App.settings.intervalCheckOnline) {
      AppUtils.retryCount = now;

      AppUtils.updateNetworkState();
    }

    // Logging needs isHttp and a logs URL. While offline, it also needs isHttpWhenOffline.
    if (!(GameServer.settings.isHttp
        && AppUtils.isNotEmpty(GameServer.settings.serviceLogs))) {
      return;
    }

    if (!App.isAdReady && !GameServer.settings.isHttpWhenOffline) {
      return;
    }

    // The first parameter is the log type matched against the ignore list.
    if (params.length > 0
        && GameServer.settings.listLogTypeIgnore != null
        && GameServer.settings.listLogTypeIgnore.contains(params[0].toString())) {
      return;
    }

    // Example: serviceLogs + millis + "|v|device|random|com.privozo.plus|release|48", followed by
    // "|a|3" for params ("a", 3).
    StringBuilder sb = new StringBuilder();

    sb.append(GameServer.settings.serviceLogs);
    sb.append(System.currentTimeMillis());
    sb.append("|" + GameServer.settings.versionSettings);
    sb.append("|" + App.deviceId);
    sb.append("|" + App.randomId);
    sb.append("|com.privozo.plus|release|48");

    for (Object p : params) {
      sb.append("|").append(p);
    }

    String url = sb.toString();

    RequestBuilder builder = new RequestBuilder(8);
    builder.url(url);
    e0_2 request = builder.build();

    d0_2.c(GameServer.httpClient, request, false)
        .a(new IndexedCallback(24));
  }

  public static void uploadDevices() {
    try {
      String GETDEVICE_UPLOAD_URL = GameServer.settings.serviceDevices;

      if (!AppUtils.isNotEmpty(GETDEVICE_UPLOAD_URL)) {
        return;
      }

      // serviceDevices is a format template that receives the device id.
      GETDEVICE_UPLOAD_URL = String.format(GETDEVICE_UPLOAD_URL, App.deviceId);

      y_2 mediaType = y_2.a("application/json; charset=utf-8");
      String json = DeviceRequest.create();
      Charset charset = c_2.i;

      // A charset declared in the media type wins. Without one, "; charset=utf-8" is appended and
      // UTF-8 encoding is kept.
      if (mediaType != null) {
        Charset declared = null;

        try {
          String charsetName = mediaType.b;

          if (charsetName != null) {
            declared = Charset.forName(charsetName);
          }
        } catch (IllegalArgumentException e) {
          // an unknown charset falls back to UTF-8
        }

        if (declared == null) {
          mediaType = y_2.a(mediaType + "; charset=utf-8");
        } else {
          charset = declared;
        }
      }

      byte[] bytes = json.getBytes(charset);
      int length = bytes.length;
      long offset = 0;
      long count = length;

      if ((offset | count) < 0L || offset > bytes.length || bytes.length - offset < count) {
        throw new ArrayIndexOutOfBoundsException();
      }

      ByteArrayBody body = new ByteArrayBody(length, mediaType, bytes);

      RequestBuilder builder = new RequestBuilder(8);
      builder.url(GETDEVICE_UPLOAD_URL);
      builder.method("PUT", body);
      e0_2 request = builder.build();

      // Mode 1 sends the response into the device branch of SettingsCallback.
      SettingsCallback callback = new SettingsCallback(1, System.currentTimeMillis());

      try {
        d0_2.c(GameServer.httpClient, request, false).a(callback);
      } catch (Exception e) {
        AppUtils.recordCrash(e);
      }
    } catch (Exception e) {
      AppUtils.recordCrash(e);
    }
  }
}
