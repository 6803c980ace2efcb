/*
 * Runs the app against a local HTTP game server to check settings refresh, log upload, level sync
 * and the rank panel in StartActivity. `startServer` starts a fresh server and marks the settings
 * fetch and network check as just done, so nothing is sent until a test asks for it. `start`
 * stores a settings document in prefs and loads it as the live copy before launching
 * StartActivity. Requests run on OkHttp's dispatcher threads; `settle` waits for them to finish
 * and then runs the main-thread callbacks they posted, so it must come before any assertion on
 * their results.
 */
package com.privozo.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.game.ServiceClient;
import app.prefs.AppPrefs;
import app.util.AppUtils;
import okhttp3.Dispatcher;
import server.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * A new instance per test, so levels, logs and settings served never carry over between tests.
     */
    private GameServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = GameServerStandIn.start(0);
        // Nothing is sent unless a test asks for it: no settings fetch or network check is due.
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        AppUtils.lastNetworkCheck = AppUtils.currentTimeSeconds();
        ServiceClient.settings = App.settings;
        App.settings.serviceDevices = "";
    }

    @After
    public void stopServer() {
        server.stop();
        AppUtils.updateNetworkState(); // the log test leaves the app offline
    }

    /** Waits until every request sent has been answered, then runs what was posted to the main thread. */
    private static void settle() throws InterruptedException {
        Dispatcher dispatcher = ServiceClient.httpClient.dispatcher();
        long deadline = System.currentTimeMillis() + 10_000;
        // Queued and running calls both count; the 10-second deadline stops a hung request from
        // blocking the test, and assertions then fail instead.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Responses are handled by posting to the main looper, which Robolectric only runs when
        // asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(StartActivity activity) {
        ViewGroup list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every rank row is a plain TextView, so its text is the whole row.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Launches on a stored settings document, loaded as the live copy (a start slower than 3 s reloads it). */
    private static StartActivity start(String settings) {
        // `settings39` is the prefs key the app stores its settings document under; writing it
        // first lets `getFromPrefs` parse it.
        AppPrefs.getInstance().putString("settings39", settings);
        App.settings = ServiceClient.settings = Settings.getFromPrefs();
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void launchFetchesNewerSettingsSendsLogsAndSyncsLevels() throws Exception {
        // Zero makes a settings fetch due at launch.
        ServiceClient.lastSettingsFetch = 0;
        AppPrefs.getInstance().saveLevel(1, 5);
        // The server already holds level 7 in mode 2 for this device; the sync must copy it into
        // local prefs.
        server.putLevels(App.deviceId, Collections.singletonMap("2", 7));
        // The app runs on a stored version-1 document pointing at the server, which serves version 2.
        start(server.defaultSettings().replace("\"versionSettings\":2", "\"versionSettings\":1"));
        settle();

        assertEquals(server.getSettings(), AppPrefs.getInstance().prefs.getString("settings39", ""));
        assertEquals(2, ServiceClient.settings.versionSettings);
        // Log lines carry the device data and a `|48|` field before the log type; the launch sends
        // a start_init_time entry.
        assertTrue(server.logLines().stream().anyMatch(line -> line.contains("|48|start_init_time|")));
        // Local mode-1 level 5 was uploaded, while the mode-2 level came down from the server.
        assertEquals(Integer.valueOf(5), server.deviceLevels().get(App.deviceId).get("1"));
        assertEquals(7, AppPrefs.getInstance().getLevel(2));
    }

    @Test
    public void settingsOfAnOlderOrEqualVersionAreNotStored() throws Exception {
        String current = server.defaultSettings();
        AppPrefs.getInstance().putString("settings39", current);
        // One served document has an older version; the other keeps version 2 but turns isHttp
        // off. Neither is newer, so both must be ignored.
        for (String served : new String[] {current.replace("\"versionSettings\":2", "\"versionSettings\":1"),
                current.replace("\"isHttp\":true", "\"isHttp\":false")}) {
            server.setSettings(served);
            ServiceClient.lastSettingsFetch = 0;
            // Any log send runs the due fetch first, which is how this test triggers one.
            ServiceClient.sendLog("tick");
            settle();
            assertEquals(current, AppPrefs.getInstance().prefs.getString("settings39", ""));
            // isHttp still true proves the live settings were not swapped for the served
            // equal-version document.
            assertTrue(ServiceClient.settings.isHttp);
        }
    }

    @Test
    public void logsAreSentOnlyUnderIsHttpOfflineAndIgnoreRules() throws Exception {
        Settings settings = ServiceClient.settings;
        settings.serviceLogs = server.logsUrl();
        settings.listLogTypeIgnore = Collections.singletonList("ignored");
        App.isOnline = true;
        // isHttp is still off here, so this log is dropped.
        ServiceClient.sendLog("httpOff");
        settings.isHttp = true;
        // Its type is on the ignore list, so it is dropped although HTTP is on.
        ServiceClient.sendLog("ignored", 1);
        ServiceClient.sendLog("online", 1);
        App.isOnline = false;
        // Offline with isHttpWhenOffline unset: dropped.
        ServiceClient.sendLog("offline");
        settings.isHttpWhenOffline = true;
        ServiceClient.sendLog("offlineAllowed");
        settle();

        List<String> sent = new ArrayList<>();
        for (String line : server.logLines()) {
            // Keeps the text after `|48|`; a log's extra value follows its type after a `|`.
            sent.add(line.substring(line.indexOf("|48|") + 4));
        }
        // Sorted because parallel requests may arrive in any order.
        Collections.sort(sent);
        assertEquals(Arrays.asList("offlineAllowed", "online|1"), sent);
    }

    @Test
    public void rankLinkListsTheChosenModesRanksWithMyRank() throws Exception {
        // The rival leads mode 1 with level 9 and is alone in mode 2 with level 3.
        server.putLevels("rival", Map.of("1", 9, "2", 3));
        server.putLevels(App.deviceId, Map.of("1", 4));
        // First run set three days back before launch, the state in which the rank link is
        // expected to be visible.
        AppPrefs.getInstance().putInt("firstRunTime", AppUtils.currentTimeSeconds() - 3 * 24 * 3600);
        // The settings document is lenient JSON with single quotes; only the ranks address is set.
        StartActivity activity = start("{serviceDevices: '', serviceRanks: '" + server.ranksUrl() + "'}");
        View link = activity.findViewById(R.id.textViewRank);
        assertEquals(View.VISIBLE, link.getVisibility());

        link.performClick();
        assertEquals(View.VISIBLE, activity.rankView.getVisibility());
        // The progress bar shows while the request is in flight and is hidden once it is answered.
        assertEquals(View.VISIBLE, activity.rankProgressBar.getVisibility());
        settle();
        assertEquals(View.GONE, activity.rankProgressBar.getVisibility());
        assertEquals(Arrays.asList("1. rival: level 9", "2. " + App.deviceId + ": level 4"), rows(activity));
        assertEquals("Your rank: 2", activity.rankInfoText.getText().toString());

        activity.findViewById(R.id.rankView_layoutMode).findViewWithTag("2").performClick();
        assertEquals(Arrays.asList("1. rival: level 3"), rows(activity));
        // The device has no mode-2 level, so its rank is shown as 100+.
        assertEquals("Your rank: 100+", activity.rankInfoText.getText().toString());

        activity.findViewById(R.id.rankView_imageViewExit).performClick();
        assertEquals(View.GONE, activity.rankView.getVisibility());
    }

    @Test
    public void ranksOfferTryAgainAfterAFailureAndReloadOnlyAfterTheInterval() throws Exception {
        server.putLevels("rival", Map.of("1", 9));
        // A path that does not exist makes the first load fail.
        StartActivity activity = start("{serviceDevices: '', serviceRanks: '" + server.baseUrl() + "/missing%s'}");
        View link = activity.findViewById(R.id.textViewRank);
        link.performClick();
        settle();
        assertEquals(activity.getString(R.string.rank_error), activity.rankLoadingText.getText().toString());
        assertEquals(View.VISIBLE, activity.rankEmptyView.getVisibility());

        ServiceClient.settings.serviceRanks = server.ranksUrl();
        // The empty view works as a try-again button: it hides itself and reloads from the address
        // now set.
        activity.rankEmptyView.performClick();
        assertEquals(View.GONE, activity.rankEmptyView.getVisibility());
        settle();
        assertEquals(Arrays.asList("1. rival: level 9"), rows(activity));

        // Opened again within intervalGetAllRanks the loaded ranks stay; after it they reload.
        activity.findViewById(R.id.rankView_imageViewExit).performClick();
        link.performClick();
        // Reopened within the interval, the loaded list is kept and no request starts.
        assertEquals(View.GONE, activity.rankProgressBar.getVisibility());
        // Moving the load time back past `intervalGetAllRanks` makes the next open count as stale.
        activity.rankLoadTime -= App.settings.intervalGetAllRanks + 1;
        link.performClick();
        assertEquals(View.VISIBLE, activity.rankProgressBar.getVisibility());
        // Waits for the reload so no request is still running when the server stops.
        settle();
    }
}
