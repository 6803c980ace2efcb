/*
 * Handles button clicks for the game screen's overlays according to the action code given at
 * construction. The actions cover exit confirmation, game-over bonus time and replay, rate and
 * rewarded-ad offers, the cheat and next-board views, pause, and the reward placeholder. Most
 * branches log an analytics event, change counters on GameActivity and hide the overlay that held
 * the button. Any code outside 0 to 14 falls to the default branch, which dismisses the reward
 * placeholder.
 */
package app.game;

import android.view.View;
import android.widget.Toast;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import com.privozo.plus.App;
import com.privozo.plus.GameActivity;
import com.privozo.plus.R;

public final class ButtonClickListener implements View.OnClickListener {

    public final GameActivity activity;
    public final int action;

    public ButtonClickListener(GameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // After the event name, the arguments alternate a NetworkMode and a value: game mode,
            // image mode, level, and milliseconds since the activity was created.
            case 0:
                // Exit game
                AppUtils.logEvent("game_view_exit_button_yes", NetworkMode.BOTH, activity.gameMode, NetworkMode.BOTH, activity.imageMode, NetworkMode.HTTP, activity.level, NetworkMode.HTTP, System.currentTimeMillis() - activity.createdAt);
                // The flag is set before finish, so it is already true when the activity's
                // lifecycle callbacks run.
                activity.skipPauseHandling = true;
                activity.finish();
                break;
            case 1:
                // Close exit dialog
                AppUtils.logEvent("game_view_exit_button_no");
                activity.exitView.setVisibility(View.GONE);
                break;
            case 2:
                // Time bonus from game over
                AppUtils.logEvent("game_view_over_button_bonus");
                // One bonus is spent: the used count goes up, the available count goes down, and
                // the countdown restarts from 300.
                activity.bonusTimeUsed++;
                activity.gameOverView.setVisibility(View.GONE);
                // The bar is set before the countdown starts, so the display matches the new value
                // at once.
                activity.progressBar.setProgress(300);
                activity.startProgress(300);
                activity.bonusTimeCount--;
                String message = activity.getString(R.string.game_view_over_bonus_time_success);
                // Any earlier toast is cancelled first, so repeated taps do not queue messages.
                if (activity.toast != null) {
                    activity.toast.cancel();
                }
                activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                activity.toast.show();
                break;
            case 3:
                // Re-play from game over
                activity.restartBoard("game_view_over_button_replay");
                break;
            case 4:
                // Rate bonus
                AppUtils.logEvent("game_view_over_button_rate");
                // Recording the click makes CountdownTask stop offering the rate bonus on later
                // game overs.
                AppPrefs.getInstance().putBoolean("gameOverClickRate", true);
                // The reward of 10 matches the number that CountdownTask formats into the offer
                // text.
                activity.bonusTimeCount += 10;
                activity.updateBonusTimeButton();
                AppUtils.openPlayStore(activity);
                activity.offerText.setVisibility(View.GONE);
                activity.offerButton.setVisibility(View.GONE);
                break;
            case 5:
                // Rewarded ad from game over
                activity.showRewardAd(OverlayType.VIEW_OVER);
                break;
            case 6:
                // Confirm re-playing board
                activity.restartBoard("game_view_replay_button_yes");
                activity.replayView.setVisibility(View.GONE);
                break;
            case 7:
                // Dismiss re-playing board
                AppUtils.logEvent("game_view_replay_button_no");
                activity.replayView.setVisibility(View.GONE);
                break;
            case 8:
                activity.cheatView.setVisibility(View.GONE);
                break;
            case 9:
                activity.showNextBoardView();
                activity.cheatView.setVisibility(View.GONE);
                break;
            case 10:
                activity.recreate();
                break;
            case 11:
                activity.resumeGame();
                break;
            case 12:
                AppUtils.logEvent("game_view_pause_button_rate");
                AppPrefs.getInstance().putBoolean("gameTextRate", App.isOnline);
                AppUtils.openPlayStore(activity);
                break;
            case 13:
                // Prepares the next board. It resets help to 5, sets the bar to the level's delay
                // times ten, places the board view, refreshes the labels, and then starts the
                // countdown.
                activity.helpCount = 5;
                int time = AppUtils.getDelay(activity.gameMode, activity.level) * 10;
                activity.progressBar.setMax(time);
                activity.progressBar.setProgress(time);
                // The layout is emptied first, because a view that already has a parent cannot be
                // added again.
                activity.bottomLayout.removeAllViews();
                activity.bottomLayout.addView(activity.boardView);
                activity.updateHelpText();
                activity.updateLevelText();
                activity.startProgress(time);
                // Autoplay starts a new BoardTimer ticking every 622 ms, but only while the switch
                // exists and is checked.
                if (activity.autoPlaySwitch != null && activity.autoPlaySwitch.isChecked()) {
                    activity.boardView.timer = new BoardTimer(activity.boardView, 622);
                    activity.boardView.timer.start();
                }
                AppUtils.logEvent("game_do_next_board", NetworkMode.BOTH, activity.gameMode, NetworkMode.BOTH, activity.imageMode, NetworkMode.HTTP, activity.freeHelpCount, NetworkMode.HTTP, activity.bonusTimeCount, NetworkMode.HTTP, activity.level, NetworkMode.HTTP, System.currentTimeMillis() - activity.levelUpTime);
                activity.nextBoardView.setVisibility(View.GONE);
                break;
            case 14:
                // Rewarded ad from placeholder
                activity.showRewardAd(OverlayType.VIEW_REWARD);
                activity.rewardView.setVisibility(View.GONE);
                break;
            default:
                // Dismiss placeholder
                AppUtils.logEvent("game_view_reward_button_no");
                activity.rewardView.setVisibility(View.GONE);
                break;
        }
    }
}
