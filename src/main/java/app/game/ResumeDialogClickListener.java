/*
 * Handles the dialog button that resumes an earlier game. It logs the event, stores the saved slot
 * as the current mode, and launches the game screen with the saved state bundle. The start screen
 * waits for the result under request code 100.
 */
package app.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.privozo.plus.GameActivity;
import com.privozo.plus.StartActivity;

import app.prefs.AppPrefs;
import app.util.AppUtils;

public final class ResumeDialogClickListener implements DialogInterface.OnClickListener
{
    public final StartActivity activity;
    public final int slot;
    public final Bundle state;

    public ResumeDialogClickListener(StartActivity activity, int slot, Bundle state)
    {
        this.activity=activity;
        this.slot=slot;
        this.state=state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        AppUtils.logEvent("start_button_play_old");

        // The slot is written as the mode before the game screen is started.
        AppPrefs.getInstance().setMode(slot);

        Intent intent=new Intent(activity,GameActivity.class);
        intent.putExtra("GameActivity","StartActivity");
        intent.putExtra("state",state);

        // The start time is a static field, stamped just before the launch.
        GameActivity.startTime=System.currentTimeMillis();

        activity.startActivityForResult(intent,100);
    }
}
