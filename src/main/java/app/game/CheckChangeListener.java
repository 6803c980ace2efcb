/*
 * Reacts to check-box toggles on two screens, choosing its behaviour from the action code fixed at
 * construction. Codes 0 and 1 keep the classic and animal boxes on the start screen from both
 * being checked. Any other code starts or stops the board's timer on the game screen.
 */
package app.game;

import android.widget.CompoundButton;

import com.privozo.plus.BaseActivity;
import com.privozo.plus.BaseGame;
import com.privozo.plus.GameActivity;
import com.privozo.plus.StartActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Selects the branch: 0 and 1 expect the activity to be a StartActivity, and any other value
     * expects a GameActivity, or the cast throws.
     */
    public final int action;
    public final BaseActivity activity;

    public CheckChangeListener(BaseActivity activity, int action)
    {
        this.action=action;
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
    switch (action)
    {
    case 0:
        StartActivity startActivity=(StartActivity)activity;

        // Only a check clears the other box, never an uncheck, so the callback the cleared box
        // fires goes no further.
        if (checked)
        {
            startActivity.animalCheckBox.setChecked(false);
        }
        break;

    case 1:
        startActivity=(StartActivity)activity;

        if (checked)
        {
            startActivity.classicCheckBox.setChecked(false);
        }
        break;

    default:
        BaseGame game=(GameActivity)activity;
        BoardView boardView=game.boardView;

        if (checked)
        {
            // Each check builds a fresh timer and stores it on the board view, so that a later
            // uncheck can cancel it.
            boardView.timer=new BoardTimer(boardView,622);
            boardView.timer.start();
        }
        else
        {
            // The timer is null until the box has been checked once, so the guard avoids a null
            // dereference.
            if (boardView.timer!=null)
            {
                boardView.timer.cancel();
            }
        }
        break;
    }
    }
}
