package com.privozo.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        String tutorial = ((TextView) activity.findViewById(R.id.textViewMessage)).getText().toString();
        Context context = activity;
        assertTrue(Arrays.asList(context.getString(R.string.start_tut_1), context.getString(R.string.start_tut_2),
                context.getString(R.string.start_tut_3), context.getString(R.string.start_tut_4),
                context.getString(R.string.start_tut_5)).contains(tutorial));
        CharSequence share = ((TextView) activity.findViewById(R.id.textViewShare)).getText();
        assertEquals(1, ((Spanned) share).getSpans(0, share.length(), UnderlineSpan.class).length);
        assertEquals(6, AppPrefs.getInstance().getInt("numBonusTimePlay", 0));
        assertEquals(12, AppPrefs.getInstance().getInt("numHelpFree", 0));

        // A second launch the same day keeps the ids and gives no second bonus.
        App.instance.onCreate();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(deviceId, App.deviceId);
        assertEquals(6, AppPrefs.getInstance().getInt("numBonusTimePlay", 0));
        assertEquals(12, AppPrefs.getInstance().getInt("numHelpFree", 0));
    }
}
