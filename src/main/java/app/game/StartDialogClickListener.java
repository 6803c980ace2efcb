/*
 * Handles the two start-screen dialog buttons by action code: 0 opens the save list, and any other
 * value starts a new game. A new game is launched the same way as a resumed one, but without a
 * state bundle. It uses the same request code 100, after stamping the static start time.
 */
package app.game;

import android.content.DialogInterface;
import android.content.Intent;

import com.privozo.plus.GameActivity;
import com.privozo.plus.SaveActivity;
import com.privozo.plus.StartActivity;

import app.util.AppUtils;

public final class StartDialogClickListener implements DialogInterface.OnClickListener
{
    public final int action;
    public final StartActivity activity;

    public StartDialogClickListener(StartActivity activity, int action)
    {
        this.action=action;
        this.activity=activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    StartActivity activity=this.activity;

    switch (action)
    {
    case 0:
        AppUtils.logEvent("start_button_play_save");

        // Uses a plain startActivity here, so the start screen expects no result from the save
        // list.
        activity.startActivity(new Intent(activity,SaveActivity.class));
        break;

    default:
        AppUtils.logEvent("start_button_play_new");

        Intent intent=new Intent(activity,GameActivity.class);
        intent.putExtra("GameActivity","StartActivity");

        GameActivity.startTime=System.currentTimeMillis();

        activity.startActivityForResult(intent,100);
        break;
    }
    }
}
