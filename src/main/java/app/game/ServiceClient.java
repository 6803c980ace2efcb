/*
 * Sends the app's background HTTP traffic through one shared OkHttp client: plain GETs, a log
 * ping, and a device upload by PUT. sendLog works as a heartbeat: each call may first start a
 * settings fetch, may then recheck connectivity, and only after that builds a log URL. The static
 * settings field, reloaded from prefs at each fetch, decides which URLs are used and whether
 * logging runs at all. Every request is queued, and results arrive in SettingsCallback or
 * IndexedCallback.
 */
package app.game;

import com.privozo.plus.App;
import com.privozo.plus.Settings;
import com.privozo.plus.device.DeviceRequest;

import callback.IndexedCallback;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static entry points for the settings, log and device requests. All of them share one HTTP
 * client.
 */
public abstract class ServiceClient {
  /**
   * A single client lets all calls share its connection pool and threads.
   */
  public static final OkHttpClient httpClient = new OkHttpClient();

  /**
   * Second at which the last settings fetch started; 0 until the first one.
   */
  public static int lastSettingsFetch;
  /**
   * Starts as App.settings and is replaced from prefs each time a settings fetch runs.
   */
  public static Settings settings = App.settings;

  /**
   * Queues a GET. If building or queueing the request throws, the error is recorded and not passed
   * to the caller.
   */
  public static void request(String url, Callback callback) {
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      Request request = builder.build();

      try {
        ServiceClient.httpClient.newCall(request).enqueue(callback);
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

      // With intervalGetSettings 3600 and a fetch at second 1000, a call at 5000 fetches again and
      // a call at 4000 does not.
      if (now - lastSettingsFetch >= ServiceClient.settings.intervalGetSettings) {
        // Stamped before the request is sent, so a failed fetch is not retried until the next
        // interval.
        lastSettingsFetch = now;
        // Prefs are reread before each fetch, so the URL picked below and the logging checks
        // further down use what prefs held at that moment.
        ServiceClient.settings = Settings.getFromPrefs();

        String GETSETTINGS_QUERY_URL = ServiceClient.settings.serviceSettings;

        // When a backup URL exists, each fetch picks it or the main URL with equal chance.
        if (AppUtils.isNotEmpty(
            ServiceClient.settings.serviceSettingsBak
        ) && (new Random().nextBoolean())) {
          GETSETTINGS_QUERY_URL = ServiceClient.settings.serviceSettingsBak;
        }

        // Used when neither the main nor the backup URL is set.
        if (!AppUtils.isNotEmpty(GETSETTINGS_QUERY_URL)) {
          GETSETTINGS_QUERY_URL = "https://config.example/settings39.json";
        }

        // Mode 0 here, as against mode 1 for the device upload.
        ServiceClient.request(
            GETSETTINGS_QUERY_URL,
            new SettingsCallback(0, System.currentTimeMillis())
        );
      }
    } catch (Exception e) {
      // A failure in the settings step is recorded, and the logging step still runs.
      AppUtils.recordCrash(e);
    }

    int now = AppUtils.currentTimeSeconds();

    // This interval comes from App.settings, not the settings field, and the timestamp lives in
    // AppUtils.
    if (now - AppUtils.lastNetworkCheck >= App.settings.intervalCheckOnline) {
      AppUtils.lastNetworkCheck = now;

      AppUtils.updateNetworkState();
    }

    // Logging needs isHttp and a logs URL. While offline, it also needs isHttpWhenOffline.
    if (!(ServiceClient.settings.isHttp
        && AppUtils.isNotEmpty(ServiceClient.settings.serviceLogs))) {
      return;
    }

    if (!App.isOnline && !ServiceClient.settings.isHttpWhenOffline) {
      return;
    }

    // The first parameter is the log type matched against the ignore list.
    if (params.length > 0
        && ServiceClient.settings.listLogTypeIgnore != null
        && ServiceClient.settings.listLogTypeIgnore.contains(params[0].toString())) {
      return;
    }

    // Example: serviceLogs + millis + "|v|device|random|com.privozo.plus|release|48", followed by
    // "|a|3" for params ("a", 3).
    StringBuilder sb = new StringBuilder();

    sb.append(ServiceClient.settings.serviceLogs);
    sb.append(System.currentTimeMillis());
    sb.append("|" + ServiceClient.settings.versionSettings);
    sb.append("|" + App.deviceId);
    sb.append("|" + App.randomId);
    sb.append("|com.privozo.plus|release|48");

    // Each param is appended with a bar before it; a null param appears as the text null.
    for (Object p : params) {
      sb.append("|").append(p);
    }

    String url = sb.toString();

    Request.Builder builder = new Request.Builder();
    builder.url(url);
    Request request = builder.build();

    // The index only tags this request's failure message in logcat.
    ServiceClient.httpClient.newCall(request)
        .enqueue(new IndexedCallback(24));
  }

  /**
   * Uploads the JSON from DeviceRequest.create by PUT to serviceDevices with the device id filled
   * in. It does nothing when no URL is set, and any error is recorded.
   */
  public static void uploadDevices() {
    try {
      String GETDEVICE_UPLOAD_URL = ServiceClient.settings.serviceDevices;

      if (!AppUtils.isNotEmpty(GETDEVICE_UPLOAD_URL)) {
        return;
      }

      // serviceDevices is a format template that receives the device id.
      GETDEVICE_UPLOAD_URL = String.format(GETDEVICE_UPLOAD_URL, App.deviceId);

      MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
      String json = DeviceRequest.create();
      Charset charset = StandardCharsets.UTF_8;

      // A charset declared in the media type wins. Without one, "; charset=utf-8" is appended and
      // UTF-8 encoding is kept.
      if (mediaType != null) {
        Charset declared = null;

        try {
          Charset charsetName = mediaType.charset();

          if (charsetName != null) {
            declared = charsetName;
          }
        } catch (IllegalArgumentException e) {
          // an unknown charset falls back to UTF-8
        }

        if (declared == null) {
          mediaType = MediaType.parse(mediaType + "; charset=utf-8");
        } else {
          charset = declared;
        }
      }

      // The bytes are encoded in the charset chosen above, so the body matches what its media type
      // declares.
      byte[] bytes = json.getBytes(charset);
      int length = bytes.length;
      long offset = 0;
      long count = length;

      if ((offset | count) < 0L || offset > bytes.length || bytes.length - offset < count) {
        throw new ArrayIndexOutOfBoundsException();
      }

      RequestBody body = RequestBody.create(mediaType, bytes, 0, length);

      Request.Builder builder = new Request.Builder();
      builder.url(GETDEVICE_UPLOAD_URL);
      builder.method("PUT", body);
      Request request = builder.build();

      // Mode 1 sends the response into the device branch of SettingsCallback.
      SettingsCallback callback = new SettingsCallback(1, System.currentTimeMillis());

      try {
        ServiceClient.httpClient.newCall(request).enqueue(callback);
      } catch (Exception e) {
        AppUtils.recordCrash(e);
      }
    } catch (Exception e) {
      AppUtils.recordCrash(e);
    }
  }
}
