package app.game;

import androidx.recyclerview.widget.h0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 counts arrayItems as an ArrayList. Any other kind counts listItems, which can be swapped
 * after construction.
 */
public final class ItemCountAdapter extends h0_2 {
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
  public int a() {
    switch (kind) {
      case 0:
        return ((ArrayList<?>) arrayItems).size();
      default:
        return ((List<?>) listItems).size();
    }
  }
}
