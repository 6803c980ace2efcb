/*
 * Handles the saved-game dialog buttons for a SaveActivity, acting on its selectedRow, which must
 * be set before the click. Action 0 stores the row's mode, packs the row into a Bundle, starts
 * GameActivity with it and finishes the list screen. Any other action deletes the row's database
 * record by _id. Only if that does not throw does it remove the row from the shown list and show a
 * toast.
 */
package app.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.util.AppUtils;
import com.privozo.plus.GameActivity;
import com.privozo.plus.R;
import com.privozo.plus.SaveActivity;
import com.privozo.plus.StartActivity;
import app.prefs.AppPrefs;
import data.GameDatabase;

public final class SaveDialogClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final SaveActivity activity;

  public SaveDialogClickListener(
      SaveActivity a,
      int act
  ) {
    activity = a;
    action = act;
  }

  @Override
  public void onClick(
      DialogInterface dialog,
      int which
  ) {
    switch (action) {
      case 0: {
        // Open the saved game
        AppUtils.logEvent("save_button_yes");

        StartActivity.shouldRateOnResume = true;

        AppPrefs.getInstance().setMode(
            activity.selectedRow.mode
        );

        String gameName = "SaveActivity";
        Bundle state = AppUtils.toBundle(activity.selectedRow);

        Intent intent = new Intent(
            activity,
            GameActivity.class
        );

        intent.putExtra("GameActivity", gameName);
        intent.putExtra("state", state);

        GameActivity.startTime = System.currentTimeMillis();

        activity.startActivity(intent);
        // Finishing removes the save list from the back stack, so leaving the game does not return
        // to it.
        activity.finish();

        break;
      }
      default: {
        // Delete in db
        AppUtils.logEvent("save_button_delete");

        GameDatabase dbHelper = activity.dbHelper;
        int id = activity.selectedRow.id;
        String tag = dbHelper.tag;

        try {
          Log.d(tag, "Delete, _id=" + id);

          // delete returns the number of rows removed; 0 means no row had that _id, and that is
          // still treated as success below.
          int delete = dbHelper.getWritableDatabase()
              .delete("Board", "_id=?", new String[]{Integer.toString(id)});

          Log.d(tag, "Delete, numRowsAffected=" + delete);
        } catch (Exception e) {
          AppUtils.logException(e);
          // The row stays in the list, with no toast, when the database delete threw.
          break;
        }

        activity.rows.remove(activity.selectedRow);
        activity.adapter.notifyDataSetChanged();

        final String message = activity.getString(
            R.string.save_delete_success
        );

        // Cancelling the previous toast first keeps repeated deletes from queueing a backlog of
        // messages.
        if (activity.toast != null) {
          activity.toast.cancel();
        }

        activity.toast = Toast.makeText(
            activity,
            message,
            Toast.LENGTH_SHORT
        );

        activity.toast.show();

        break;
      }
    }
  }
}
