/*
 * Runs one of four click actions, chosen by the integer given at construction, and reads the
 * target object according to that action. Actions 0 to 2 treat the activity as a GameActivity and
 * the target as an EditText. Its integer text sets the bonus-time count, sets the free-help count,
 * or restarts the countdown from a new value. Any other action treats the activity as a
 * StartActivity and the target as the list of rank-mode labels. Text that does not parse as an
 * integer leaves the game state unchanged.
 */
package app.game;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.privozo.plus.BaseActivity;
import com.privozo.plus.GameActivity;
import com.privozo.plus.R;
import com.privozo.plus.StartActivity;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    public final BaseActivity activity;
    /**
     * Its runtime type must match the action: an EditText for actions 0 to 2 and a List of
     * TextView otherwise, or the casts in onClick throw.
     */
    public final Object target;
    public final int action;

    public ActionClickListener(BaseActivity activity, Object target, int action) {
        this.action = action;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    GameActivity gameActivity = (GameActivity) activity;
                    try {
                        gameActivity.bonusTimeCount = Integer.parseInt(((EditText) target).getText().toString());
                    } catch (NumberFormatException e) {
                        // Empty or non-numeric text changes nothing.
                    }
                    break;
                }
            case 1:
                {
                    GameActivity gameActivity = (GameActivity) activity;
                    try {
                        gameActivity.freeHelpCount = Integer.parseInt(((EditText) target).getText().toString());
                    } catch (NumberFormatException e) {
                        // Leaving here skips updateHelpText, so the help label keeps its old value
                        // when the text is not a number.
                        break;
                    }
                    gameActivity.updateHelpText();
                    break;
                }
            case 2:
                {
                    GameActivity gameActivity = (GameActivity) activity;
                    int progress;
                    try {
                        // The typed number is scaled by ten into progress units, so entering 30
                        // gives progress 300.
                        progress = Integer.parseInt(((EditText) target).getText().toString()) * 10;
                    } catch (NumberFormatException e) {
                        break;
                    }
                    CountdownTask task = gameActivity.countdownTask;
                    if (task != null) {
                        // Clearing running ends the old task's loop after its current sleep and
                        // makes its onPostExecute skip the game-over screen, so only the new
                        // countdown can end the game.
                        task.running = false;
                    }
                    gameActivity.progressBar.setProgress(progress);
                    gameActivity.startProgress(progress);
                    gameActivity.cheatView.setVisibility(View.GONE);
                    break;
                }
            default:
                StartActivity activity = (StartActivity) this.activity;
                List<TextView> listTextView = (List<TextView>) target;

                // Rank mode changes are ignored while the ranks are loading. Picking the
                // current mode does nothing.
                if (activity.rankProgressBar == null || activity.rankProgressBar.getVisibility() != View.VISIBLE) {
                    // The clicked label's tag holds the rank-mode key, which is compared with the
                    // current mode and stored in preferences.
                    String rankType = view.getTag().toString();

                    if (!activity.rankMode.equals(rankType)) {
                        activity.rankMode = rankType;
                        AppPrefs.getInstance().putString("start_view_rank_mode", rankType);

                        // Every label is reset to black before the clicked one gets the main
                        // colour, so only the clicked label stays highlighted.
                        for (TextView textView : listTextView) {
                            textView.setTextColor(activity.getResources().getColor(R.color.black));
                        }

                        ((TextView) view).setTextColor(activity.getResources().getColor(R.color.main));

                        // The rank text is refreshed only after the mode field changes, so it
                        // reads the new mode.
                        activity.updateRankText();
                    }
                }
        }
    }
}
