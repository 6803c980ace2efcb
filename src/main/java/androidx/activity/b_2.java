package androidx.activity;

import android.os.Bundle;
import android.view.View;

import com.privozo.plus.GameActivity;
import com.privozo.plus.R;
import com.privozo.plus.StartActivity;
import com.privozo.plus.rank.RankResponse;

import app.util.AppUtils;

/**
 * Case 7 shows the ranks loaded for StartActivity (c is the RankResponse, or null after a failed
 * request). Case 8 starts GameActivity's game once its board layout has been measured.
 */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;
    public Object c;

    public b_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (a) {
            case 7: {
                StartActivity activity = (StartActivity) b;
                if (activity.isDestroyed) {
                    return;
                }
                activity.rankProgressBar.setVisibility(View.GONE);
                if (c != null) {
                    activity.rankResponse = (RankResponse) c;
                    activity.pendingRank = AppUtils.currentTimeSeconds();
                    activity.rankLoadingText.setText("");
                    activity.updateRankText();
                } else {
                    activity.rankLoadingText.setText(R.string.rank_error);
                    activity.rankEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                GameActivity activity = (GameActivity) b;
                int delay = AppUtils.getDelay(activity.gameMode, activity.level) * 10;
                // A resumed game keeps the time it had left. The board takes the saved matrix
                // and clears savedState, so the time is read first.
                Bundle state = activity.savedState;
                int time = state != null && state.getInt("time") > 0 ? state.getInt("time") : delay;
                activity.progressBar.setMax(delay);
                activity.progressBar.setProgress(time);
                activity.powerupController = activity.createBoardView();
                activity.bottomLayout.addView(activity.powerupController);
                activity.updateLevelText();
                activity.updateScoreText();
                activity.updateHelpText();
                activity.startProgress(time);
                break;
            }
        }
    }
}
