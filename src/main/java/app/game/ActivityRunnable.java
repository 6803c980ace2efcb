/*
 * Runs one of two UI tasks on the main thread, chosen by the action number: filling in a
 * StartActivity's rank panel from a request's result, or building a GameActivity's board and
 * starting its timer. Whoever posts it sets result first, as RankCallback does, and run only reads
 * it. Every action other than 7 takes the game branch, so activity must then be a GameActivity or
 * the cast fails.
 */
package app.game;

import android.os.Bundle;
import android.view.View;

import com.privozo.plus.GameActivity;
import com.privozo.plus.R;
import com.privozo.plus.StartActivity;
import com.privozo.plus.rank.RankResponse;

import app.util.AppUtils;

/**
 * Action 7 shows the ranks loaded for StartActivity (result is the RankResponse, or null after a
 * failed request). Action 8 starts GameActivity's game once its board layout has been measured.
 */
public final class ActivityRunnable implements Runnable {
    public final int action;
    public final Object activity;
    /**
     * Written by the posting thread before the post and read only inside run.
     */
    public Object result;

    public ActivityRunnable(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 7: {
                StartActivity activity = (StartActivity) this.activity;
                // The request can finish after the screen is gone, and then its views are left
                // alone.
                if (activity.isDestroyed) {
                    return;
                }
                activity.rankProgressBar.setVisibility(View.GONE);
                if (result != null) {
                    activity.rankResponse = (RankResponse) result;
                    activity.rankLoadTime = AppUtils.currentTimeSeconds();
                    activity.rankLoadingText.setText("");
                    activity.updateRankText();
                } else {
                    activity.rankLoadingText.setText(R.string.rank_error);
                    activity.rankEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                GameActivity activity = (GameActivity) this.activity;
                // getDelay's value is scaled by ten for the bar; if it returns 30, the bar's max
                // is 300 and a new game starts full at 300.
                int delay = AppUtils.getDelay(activity.gameMode, activity.level) * 10;
                // A resumed game keeps the time it had left. The board takes the saved matrix
                // and clears savedState, so the time is read first.
                Bundle state = activity.savedState;
                // A saved time of 0 or less counts as none and the game gets the full delay; a
                // saved 120 with a delay of 300 starts the bar at 120 of 300.
                int time = state != null && state.getInt("time") > 0 ? state.getInt("time") : delay;
                activity.progressBar.setMax(delay);
                activity.progressBar.setProgress(time);
                activity.boardView = activity.createBoardView();
                activity.bottomLayout.addView(activity.boardView);
                activity.updateLevelText();
                activity.updateScoreText();
                activity.updateHelpText();
                // The timer starts last, once the board is in the layout and the level, score and
                // help texts show their current values.
                activity.startProgress(time);
                break;
            }
        }
    }
}
