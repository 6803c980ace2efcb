/*
 * Checks StartActivity and App behaviour that needs no server: what the start screen shows, the
 * once-a-day bonus, loading stored settings, the settings panel, when the rate popup may appear,
 * the outgoing share, feedback and store intents, and the online flag set from connectivity
 * broadcasts. `noServer` runs first so no fetch is due. Several tests set prefs and then call
 * `App.instance.onCreate()` again, because values such as the Vietnamese-build flag and the
 * settings document are read when the app is created. `rateReady` sets every rate condition at
 * once so each test can break one and see the popup refused.
 */
package com.privozo.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.game.ServiceClient;
import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void noServer() {
        // No request leaves the machine: no settings fetch is due and the device upload has no URL.
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        ServiceClient.settings = App.settings;
        App.settings.serviceDevices = "";
    }

    @Test
    public void launchShowsStartScreenAndGivesTheDailyBonusOnce() {
        String deviceId = App.deviceId;
        String randomId = App.randomId;
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        String tutorial = ((TextView) activity.findViewById(R.id.textViewMessage)).getText().toString();
        Context context = activity;
        // The tutorial message is one of five strings, picked per launch, so the test accepts any
        // of them.
        assertTrue(Arrays.asList(context.getString(R.string.start_tut_1), context.getString(R.string.start_tut_2),
                context.getString(R.string.start_tut_3), context.getString(R.string.start_tut_4),
                context.getString(R.string.start_tut_5)).contains(tutorial));
        CharSequence share = ((TextView) activity.findViewById(R.id.textViewShare)).getText();
        // The share label must carry exactly one underline span.
        assertEquals(1, ((Spanned) share).getSpans(0, share.length(), UnderlineSpan.class).length);
        Drawable play = ((ViewGroup) activity.findViewById(R.id.layoutLeft)).getChildAt(0).getBackground();
        // The play button's background is a ColorDrawable; `getCurrent()` reaches the state now
        // drawn.
        assertEquals(Color.parseColor("#3498db"), ((ColorDrawable) play.getCurrent()).getColor());
        // A first launch leaves 6 bonus plays and 12 free helps.
        assertEquals(6, AppPrefs.getInstance().getInt("numBonusTimePlay", 0));
        assertEquals(12, AppPrefs.getInstance().getInt("numHelpFree", 0));

        // A second launch the same day keeps the ids and gives no second bonus.
        App.instance.onCreate();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(deviceId, App.deviceId);
        assertEquals(randomId, App.randomId);
        // Unchanged counts prove the bonus is given at most once a day.
        assertEquals(6, AppPrefs.getInstance().getInt("numBonusTimePlay", 0));
        assertEquals(12, AppPrefs.getInstance().getInt("numHelpFree", 0));
    }

    @Test
    public void storedSettingsAreLoadedAndUnreadableOnesGiveTheDefaults() {
        // Only two fields are stored; any field left out keeps its default.
        AppPrefs.getInstance().putString("settings39", "{\"intervalCheckOnline\":7,\"openCHPlay\":2}");
        App.instance.onCreate();
        assertEquals(7, App.settings.intervalCheckOnline);
        assertEquals(2, App.settings.openCHPlay);

        // A truncated document cannot be parsed, so every field falls back to its default, 60 and
        // 1 here.
        AppPrefs.getInstance().putString("settings39", "{\"intervalCheckOnline\":");
        App.instance.onCreate();
        assertEquals(60, App.settings.intervalCheckOnline);
        assertEquals(1, App.settings.openCHPlay);
    }

    @Test
    public void dailyBonusIsAddedToTheStoredCountsOnANewDay() {
        AppPrefs prefs = AppPrefs.getInstance();
        // A stored last-open day in the past makes this launch a new day.
        prefs.putString("lastDateTimeOpenGame", "20000101");
        prefs.putInt("numBonusTimePlay", 0);
        prefs.putInt("numHelpFree", 3);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The new-day bonus adds to stored counts: 0 + 1 bonus play and 3 + 2 free helps.
        assertEquals(1, prefs.getInt("numBonusTimePlay", 0));
        assertEquals(5, prefs.getInt("numHelpFree", 0));
        // The last-open day is rewritten as today in yyyyMMdd form, so a second launch today adds
        // nothing.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()),
                prefs.prefs.getString("lastDateTimeOpenGame", ""));
    }

    @Test
    public void settingsPanelShowsTheStoredChoiceAndOkBuildsTheNextGameForIt() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putBoolean("isSet_isVN", true);
        prefs.putBoolean("isVaiNoi", true);
        // The Vietnamese-build flags are read when the app is created, hence the recreate.
        App.instance.onCreate();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Image and mode are changed after launch; the settings panel must read them when it
        // opens.
        prefs.putInt("image", 1);
        prefs.setMode(3);
        ViewGroup buttons = activity.findViewById(R.id.layoutLeft);

        buttons.getChildAt(2).performClick();
        // Image 1 is the classic set, and the mode radio shows the stored mode 3.
        assertTrue(activity.classicCheckBox.isChecked());
        assertFalse(activity.animalCheckBox.isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioMode3)).isChecked());

        activity.animalCheckBox.performClick();
        // The two image boxes act as a pair: checking animal clears classic.
        assertFalse(activity.classicCheckBox.isChecked());
        activity.findViewById(R.id.radioMode4).performClick();
        activity.findViewById(R.id.viewSettings_buttonOk).performClick();
        assertEquals(View.GONE, activity.settingsView.getVisibility());
        // OK stores the animal set as image 2 and closes the panel.
        assertEquals(2, prefs.getInt("image", 1));

        buttons.getChildAt(0).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The countdown flag is cleared right after setup, before any game state is read.
        game.countdownTask.running = false;
        assertEquals(4, game.gameMode);
        assertEquals(2, game.imageMode);
        // Mode 4, picked in the panel, plays on 6 rows by 8 columns.
        assertEquals(6, game.rows);
        assertEquals(8, game.columns);
    }

    /** Every rate popup condition holds: Vietnamese build, online, level 6 in mode 1, 4 days played. */
    private ActivityController<StartActivity> rateReady() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putBoolean("isSet_isVN", true);
        prefs.putBoolean("isVaiNoi", true);
        prefs.putInt("levelMode1", 6);
        // 86400 seconds a day, so first run falls four days back.
        prefs.putInt("firstRunTime", AppUtils.currentTimeSeconds() - 4 * 86400);
        App.instance.onCreate();
        // Set after the recreate so the online condition holds when StartActivity starts.
        App.isOnline = true;
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    @Test
    public void ratePopupOnFirstBackAndYesOpensTheStoreAndRewards() {
        StartActivity activity = rateReady().get();
        AppPrefs prefs = AppPrefs.getInstance();
        int helps = prefs.getInt("numHelpFree", 0);
        int bonus = prefs.getInt("numBonusTimePlay", 0);

        activity.onBackPressed();
        // While the rate conditions hold, the first back shows the popup instead of finishing.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.rateView.getVisibility());

        activity.findViewById(R.id.viewRate_buttonYes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.privozo.plus", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Agreeing to rate gives 10 free helps and 5 bonus plays on top of the current counts.
        assertEquals(helps + 10, prefs.getInt("numHelpFree", 0));
        assertEquals(bonus + 5, prefs.getInt("numBonusTimePlay", 0));
        // Recording the click keeps the popup from coming back, so the next back finishes the
        // activity.
        assertEquals(1, prefs.getInt("numClickRateGame1", 0));
        assertEquals(View.GONE, activity.rateView.getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePopupOnReturnFromAGameAndOnResumeAfterContinueLaterWaits() {
        ActivityController<StartActivity> controller = rateReady();
        StartActivity activity = controller.get();
        AppPrefs prefs = AppPrefs.getInstance();

        ((ViewGroup) activity.findViewById(R.id.layoutLeft)).getChildAt(0).performClick();
        // Coming back from a game with any result checks the rate conditions again and shows the
        // popup.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.rateView.getVisibility());
        activity.onBackPressed();
        // With the popup open, back only dismisses the popup and does not leave the activity.
        assertFalse(activity.isFinishing());

        int before = AppUtils.currentTimeSeconds();
        activity.findViewById(R.id.viewRate_buttonNo).performClick();
        assertEquals(View.GONE, activity.rateView.getVisibility());
        assertEquals(1, prefs.getInt("numClickRateGameLater", 0));
        int later = prefs.getInt("lastTimeClickRateGameLater", 0);
        // The "later" time is stored in seconds, between the readings taken before and after the
        // click.
        assertTrue(later >= before && later <= AppUtils.currentTimeSeconds());

        // After one "later" the popup waits 18000 s.
        prefs.putInt("lastTimeClickRateGameLater", later - 17000);
        StartActivity.shouldRateOnResume = true;
        controller.pause().resume();
        // The resume handler clears the flag even when the wait has not passed and no popup shows.
        assertFalse(StartActivity.shouldRateOnResume);
        assertEquals(View.GONE, activity.rateView.getVisibility());
        // 19000 s ago is past the 18000 s wait, so this resume shows the popup.
        prefs.putInt("lastTimeClickRateGameLater", later - 19000);
        StartActivity.shouldRateOnResume = true;
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.rateView.getVisibility());
    }

    @Test
    public void ratePopupIsRefusedWhenAConditionFails() {
        StartActivity activity = rateReady().get();
        AppPrefs prefs = AppPrefs.getInstance();
        Settings settings = App.settings;
        settings.startViewRate_isShow = false;
        // With showing off the popup is refused, unless force is set, which overrides it.
        assertFalse(activity.showRateView("test"));
        settings.startViewRate_force = true;
        assertTrue(activity.showRateView("test"));
        settings.startViewRate_force = false;
        settings.startViewRate_isShow = true;

        App.isVN = false;
        // On a build that is not Vietnamese it is refused while `startViewRate_isShowIfIsVN` is
        // true; clearing that flag allows it.
        assertFalse(activity.showRateView("test"));
        settings.startViewRate_isShowIfIsVN = false;
        assertTrue(activity.showRateView("test"));
        App.isOnline = false;
        assertFalse(activity.showRateView("test"));
        App.isOnline = true;
        prefs.putBoolean("gameOverClickRate", true);
        // Rating from the game-over screen already counts, so the popup is refused.
        assertFalse(activity.showRateView("test"));
        prefs.putBoolean("gameOverClickRate", false);
        prefs.putInt("numClickRateGameLater", 10);
        // Ten "later" clicks are enough to refuse it.
        assertFalse(activity.showRateView("test"));
        prefs.putInt("numClickRateGameLater", 0);

        // Below the minimum level of every mode, or played less than 3 days; 1 day is enough at the force level.
        prefs.putInt("levelMode1", 5);
        // Mode-1 level 5 is under that mode's minimum of 6.
        assertFalse(activity.showRateView("test"));
        prefs.putInt("levelMode1", 6);
        prefs.putInt("firstRunTime", AppUtils.currentTimeSeconds() - 2 * 86400);
        // Two days played is under the three needed.
        assertFalse(activity.showRateView("test"));
        prefs.putInt("levelMode4", 18);
        // Mode-4 level 18 reaches the force level, where one day is enough, so two days pass.
        assertTrue(activity.showRateView("test"));
        prefs.putInt("firstRunTime", AppUtils.currentTimeSeconds() - 86400 / 2);
        // Half a day is under even that one day.
        assertFalse(activity.showRateView("test"));

        prefs.putInt("firstRunTime", AppUtils.currentTimeSeconds() - 4 * 86400);
        prefs.putInt("numClickRateGame1", 1);
        // A recorded rate click refuses it however the other conditions stand.
        assertFalse(activity.showRateView("test"));
    }

    @Test
    public void shareFeedbackAndStorePageStartTheirIntents() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.textViewShare).performClick();
        // Share and feedback start a chooser; the real intent is in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.privozo.plus"));

        activity.findViewById(R.id.textViewFeedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("contact@gamemaker.example", mail.getData().getSchemeSpecificPart());

        View rate = activity.findViewById(R.id.textViewRate);
        rate.performClick();
        // By default the rate link opens the market URI with the Play Store package set.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.privozo.plus", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // openCHPlay 2: the web page without Play Store, Play Store's own activity with it.
        App.settings.openCHPlay = 2;
        rate.performClick();
        // With openCHPlay 2 and nothing able to open the market URI, the store web page is opened.
        assertEquals("https://play.google.com/store/apps/details?id=com.privozo.plus",
                shadowOf(activity).getNextStartedActivity().getDataString());
        ResolveInfo playStore = new ResolveInfo();
        playStore.activityInfo = new ActivityInfo();
        playStore.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        playStore.activityInfo.applicationInfo = new ApplicationInfo();
        playStore.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering a Play Store activity for the market URI makes openCHPlay 2 target that
        // component directly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store.getDataString())), playStore);
        rate.performClick();
        store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.privozo.plus", store.getDataString());
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"),
                store.getComponent());
    }

    @Test
    public void connectivityBroadcastUpdatesTheOnlineFlagAndLogsIt() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Events logged through the analytics client are kept in a list the test can read.
        List<Bundle> events = FirebaseAnalytics.getInstance(activity).client.events;

        // No active network means the next broadcast sets the app offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.isOnline);

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.isOnline);
        Bundle event = events.get(events.size() - 1);
        assertEquals("app_online", event.getString("name"));
        // The app_online event logs the old value in field_0 and the new one in field_1.
        assertEquals("false", event.getBundle("params").getString("field_0"));
        assertEquals("true", event.getBundle("params").getString("field_1"));
    }
}
