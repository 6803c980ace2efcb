/*
 * Backs a RecyclerView in one of two layouts fixed by kind: save_row wrapped in a RowHolder, or
 * rank_row used directly as a TextView. Items are held as Object and cast on every count and bind,
 * so a kind that does not match the item types fails only when rows are shown. The count, create
 * and bind methods all switch on the same kind, which keeps each holder the type that bind casts
 * it to.
 */
package app.game;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.plus.BaseActivity;
import com.privozo.plus.R;

import java.util.ArrayList;
import java.util.List;

import ranking.RankEntry;

/**
 * Kind 0 counts arrayItems as an ArrayList. Any other kind counts listItems, which can be swapped
 * after construction. Kind 0 lists saved games (LevelData rows, the first one the heading, with the
 * SaveActivity in listItems); any other kind lists RankEntry rows.
 */
public final class ItemCountAdapter extends RecyclerView.Adapter {
  public final int kind;
  public final Object arrayItems;
  public Object listItems;

  public ItemCountAdapter(
      Object items,
      int kind_,
      Object listItems_
  ) {
    kind = kind_;
    arrayItems = items;
    listItems = listItems_;
  }

  @Override
  public int getItemCount() {
    switch (kind) {
      case 0:
        return ((ArrayList<?>) arrayItems).size();
      default:
        return ((List<?>) listItems).size();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (kind) {
      case 0:
        return new RowHolder(inflater.inflate(R.layout.save_row, parent, false));
      default:
        // The rank_row root must itself be a TextView, because bind casts holder.itemView to one.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.rank_row, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (kind) {
      case 0: {
        RowHolder rowHolder = (RowHolder) holder;
        LevelData data = (LevelData) ((ArrayList<?>) arrayItems).get(position);
        // The row's tag carries its LevelData, so code holding the row view can recover which
        // saved game it shows.
        rowHolder.row.setTag(data);
        // An id of Integer.MIN_VALUE marks the heading row, which shows column titles from string
        // resources instead of data.
        if (data.id == Integer.MIN_VALUE) {
          rowHolder.levelText.setText(R.string.level);
          rowHolder.scoreText.setText(R.string.score);
          rowHolder.modeText.setText(R.string.mode);
          rowHolder.datetimeText.setText(R.string.date);
        } else {
          rowHolder.levelText.setText(String.valueOf(data.level));
          rowHolder.scoreText.setText(String.valueOf(data.score));
          rowHolder.modeText.setText(((BaseActivity) listItems).getDifficultyName(data.mode));
          rowHolder.datetimeText.setText(data.date);
        }
        break;
      }
      default: {
        RankEntry entry = (RankEntry) ((List<?>) listItems).get(position);
        TextView text = (TextView) holder.itemView;
        // The rank_row format string is filled with rank, deviceId and level, in that order.
        text.setText(text.getContext().getString(R.string.rank_row, entry.rank, entry.deviceId, entry.level));
        break;
      }
    }
  }
}
