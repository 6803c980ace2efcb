package app.game;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Sorts newest first by parsing each date. A date that fails to parse compares equal.
 * The single SimpleDateFormat keeps state, so one instance should not be used from two threads.
 */
public final class DateComparator implements Comparator<LevelData> {
  public final SimpleDateFormat dateFormat;

  public DateComparator(SimpleDateFormat simpleDateFormat) {
    this.dateFormat = simpleDateFormat;
  }

  @Override
  public int compare(LevelData l1, LevelData l2) {
    int compare = 0;

    try {
      compare = Long.compare(
          dateFormat.parse(l2.date).getTime(),
          dateFormat.parse(l1.date).getTime()
      );
    } catch (Exception e) {
      AppUtils.logException(e);
    }

    return compare;
  }
}
