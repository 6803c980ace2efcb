package com.privozo.plus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.game.ServiceClient;
import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

    @Before
    public void noServer() {
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        ServiceClient.settings = App.settings;
        App.settings.serviceDevices = "";
    }

    private GameActivity play(int mode) {
        AppPrefs.getInstance().setMode(mode);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onClickPlay(null);
        Intent intent = shadowOf(start).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void explore() {
        GameActivity g = play(1);
        System.out.println("bottom " + g.bottomLayout.getWidth() + "x" + g.bottomLayout.getHeight());
        System.out.println("board " + g.powerupController + " cell " + g.boardController.cellWidth);
        System.out.println("level " + ((android.widget.TextView) g.findViewById(R.id.textViewLevel)).getText());
        System.out.println("pairs " + g.powerupController.pairsLeft + " max " + g.progressBar.getMax() + " p " + g.progressBar.getProgress());
        System.out.println("ticks " + g.countdownTask.remainingTicks + " over " + g.confirmView + " status " + g.countdownTask.getStatus() + " clock " + android.os.SystemClock.uptimeMillis());
        try { Thread.sleep(1000); } catch (Exception e) {}
        System.out.println("ticks " + g.countdownTask.remainingTicks + " clock " + android.os.SystemClock.uptimeMillis());
        g.countdownTask.running = false;
    }
}
