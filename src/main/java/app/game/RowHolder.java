/*
 * Looks up the save row's container and its four text views once, at construction, so binding a
 * row only sets text and tag without searching the view tree again.
 */
package app.game;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.plus.R;

public final class RowHolder extends RecyclerView.ViewHolder {
  public final RelativeLayout row;
  public final TextView levelText;
  public final TextView scoreText;
  public final TextView modeText;
  public final TextView datetimeText;

  public RowHolder(View v) {
    super(v);

    row = v.findViewById(R.id.row);
    levelText = v.findViewById(R.id.textViewLevel);
    scoreText = v.findViewById(R.id.textViewScore);
    modeText = v.findViewById(R.id.textViewMode);
    datetimeText = v.findViewById(R.id.textViewDatetime);
  }
}
