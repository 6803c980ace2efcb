/*
 * Counts down the game timer off the UI thread. Every 300 ms it lowers remainingTicks by 3,
 * publishes the value to the progress bar and increments the activity's tick counter. Every
 * numTickToPing ticks it also sends a ping log. If the loop ends with running still true,
 * onPostExecute shows the game-over screen, building its views on first use, and picks a rate
 * offer, a rewarded-ad offer or no offer. It may also show an interstitial ad. Setting running to
 * false from outside stops the loop and suppresses the game-over screen.
 */
package app.game;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import com.privozo.plus.App;
import com.privozo.plus.GameActivity;
import com.privozo.plus.R;

import info.hoang8f.widget.FButton;

public final class CountdownTask extends AsyncTask<Void, Integer, Void> {
    public final GameActivity activity;
    public boolean running;
    public int remainingTicks;

    public CountdownTask(GameActivity activity, int delay) {
        running = true;
        this.activity = activity;
        // remainingTicks uses progress-bar units, so a start of 300 runs 101 sleeps of 300 ms,
        // about 30 seconds.
        this.remainingTicks = delay;
    }

    @Override
    public final Void doInBackground(Void... params) {
        // The loop runs once more after reaching zero, so the last published value can be -3,
        // which onProgressUpdate clamps to 0.
        while (running && remainingTicks >= 0) {
            SystemClock.sleep(300L);

            // The compound assignment lowers the count first and then publishes the new value.
            this.publishProgress(remainingTicks -= 3);

            // Increase tick count and ping if needed
            activity.tickCount++;
            if (activity.tickCount % App.settings.numTickToPing == 0) {
                try {
                    ServiceClient.sendLog("PING");
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        }
        
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // running is still true only when the countdown ran out, not when another caller stopped
        // it.
        if (running) {

            // Hide the first visible overlay
            activity.playSound(5);
            View[] overlays = {
                activity.rewardView,
                activity.replayView,
                activity.exitView,
                activity.cheatView
            };

            // Overlays not yet created are null and are skipped.
            for (View view : overlays) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    break;
                }
            }

            // Initialize if needed
            if (activity.gameOverView == null) {
                // The game-over views and listeners are looked up once and reused: the bonus
                // button gets ButtonClickListener action 2 and the replay button gets action 3.
                activity.gameOverView = activity.findViewById(R.id.gameViewOver);
                activity.bonusTimeButton = activity.gameOverView.findViewById(R.id.viewOver_buttonBonusTime);
                activity.bonusTimeButton.setOnClickListener(new ButtonClickListener(activity, 2));

                FButton replayButton = activity.gameOverView.findViewById(R.id.viewOver_buttonReplay);
                replayButton.setOnClickListener(new ButtonClickListener(activity, 3));

                activity.offerText = activity.gameOverView.findViewById(R.id.viewOver_textView);
                activity.offerButton = activity.gameOverView.findViewById(R.id.viewOver_button);
                AppUtils.setButtonsWhite(activity.bonusTimeButton, replayButton, activity.offerButton);
            }

            activity.updateBonusTimeButton();
            // Both offer views are shown here and hidden again below if neither offer applies.
            activity.offerText.setVisibility(View.VISIBLE);
            activity.offerButton.setVisibility(View.VISIBLE);

            boolean performed = false;
            // The rate offer comes first. It needs the Vietnamese build, the device online, no earlier
            // rate click, fewer shows than the limit, few bonuses, and enough ticks or a high level.
            if (App.isVN && App.isOnline) {
                if (!AppPrefs.getInstance().getBoolean("gameOverClickRate", false)) {
                    if (AppPrefs.getInstance().getInt("numShowGameOverRate", 0) < App.settings.gameOverViewRate_numShow) {
                        if (activity.bonusTimeCount < App.settings.gameOverViewRate_numBonusTime) {
                            if (activity.tickCount >= App.settings.gameOverViewRate_numTick || activity.level > App.settings.gameOverViewRate_level) {
                                // The counter rises each time the rate offer appears, so the offer
                                // stops after gameOverViewRate_numShow shows.
                                AppPrefs.getInstance().putInt("numShowGameOverRate", AppPrefs.getInstance().getInt("numShowGameOverRate", 0) + 1);
                                AppUtils.logEvent("game_view_over_view_rate");

                                activity.offerText.setText(String.format(activity.getString(R.string.game_view_over_rate),
                                        10));

                                activity.offerButton.setText(activity.getString(R.string.start_view_rate_yes));
                                activity.offerButton.setOnClickListener(new ButtonClickListener(activity, 4));
                                performed = true;
                            }
                        }
                    }
                }
            }

            if (!performed) {
                if (App.settings.adsEnable) {
                    // The ad offer needs ads enabled, rewarded ads on, one of the three listed ad
                    // types, and a bonus count below its limit.
                    if (App.settings.isShowRewardedAds
                            && (App.settings.adsType.equals("ads_unity") || App.settings.adsType.equals("ads_fan") || App.settings.adsType.equals("ads_ironSource"))) {
                        if (activity.bonusTimeCount < App.settings.gameOverShowViewAds_numBonusTime) {
                            AppUtils.logEvent("game_view_over_view_ads");
                            activity.offerText.setText(activity.getString(R.string.game_view_over_view_ads));
                            activity.offerButton.setText(activity.getString(R.string.game_view_reward_ok));
                            activity.offerButton.setOnClickListener(new ButtonClickListener(activity, 5));
                            performed = true;
                        }
                    }
                }

                if (!performed) {
                    activity.offerText.setVisibility(View.GONE);
                    activity.offerButton.setVisibility(View.GONE);
                }
            }

            activity.gameOverView.setVisibility(View.VISIBLE);

            int currentTime = AppUtils.currentTimeSeconds();
            // A negative difference, as after the clock moves back, also counts as the interval
            // having passed, so a clock change does not hold back the interstitial.
            if (currentTime - activity.lastGameOverAdTime < 0 || currentTime - activity.lastGameOverAdTime > App.settings.intervalInterstitialGameOver) {
                if (activity.tickCount > App.settings.gameOver_numTick) {
                    // The time is recorded before the ad is shown, so the next interval starts
                    // from this game over.
                    activity.lastGameOverAdTime = AppUtils.currentTimeSeconds();
                    activity.showInterstitialAd("game_over");
                }
            }

            AppUtils.logEvent(
                    "game_view_over",
                    NetworkMode.BOTH,
                    activity.gameMode,
                    NetworkMode.BOTH,
                    activity.imageMode,
                    NetworkMode.HTTP,
                    activity.helpCount,
                    NetworkMode.HTTP,
                    activity.freeHelpCount,
                    NetworkMode.HTTP,
                    activity.bonusTimeCount,
                    NetworkMode.HTTP,
                    activity.level,
                    NetworkMode.HTTP,
                    activity.bonusTimeUsed,
                    NetworkMode.HTTP,
                    activity.boardView.getPair()
            );
        }
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        // A negative value from the final loop step is shown as 0.
        activity.progressBar.setProgress(values[0] >= 0 ? values[0] : 0);
    }
}
