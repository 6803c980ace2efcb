/*
 * Dialog button handler whose only effect is logging the save_button_no event.
 */
package app.game;

import android.content.DialogInterface;

import app.util.AppUtils;

public final class SaveCancelListener implements DialogInterface.OnClickListener {
  public SaveCancelListener() {
  }

  @Override
  public void onClick(
      DialogInterface dialog,
      int which
  ) {
    AppUtils.logEvent("save_button_no");
  }
}
