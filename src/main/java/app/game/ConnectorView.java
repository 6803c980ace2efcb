/*
 * Draws a connector between two board cells as three straight segments: from the upper endpoint to
 * fromPoint, then to toPoint, then on to the lower endpoint. The constructor orders the two
 * endpoints and copies every Point, so the caller's points can change afterwards without moving
 * the line. BoardLayout is kept by reference and read afresh on each draw. A point maps to the
 * canvas with its y picking the horizontal cell and its x the vertical cell, both counted from 1,
 * and fromPoint alone decides where the two bend points go.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.privozo.plus.R;

public final class ConnectorView extends View {
  public final Paint paint;
  /**
   * The first segment always starts at topPoint and the last always ends at bottomPoint, so
   * swapping the constructor's two endpoints draws the same connector.
   */
  public final Point topPoint;
  public final Point bottomPoint;
  public final Point fromPoint;
  public final Point toPoint;
  public final BoardLayout boardLayout;
  public final int columnCount;

  public ConnectorView(
      Context context,
      Point thisPoint_,
      Point otherPoint_,
      Point fromPoint_,
      Point toPoint_,
      BoardLayout boardLayout_,
      int columnCount_
  ) {
    super(context);

    paint = new Paint();
    paint.setColor(Color.BLACK);

    // Smaller y becomes topPoint, and on equal y the smaller x does. For example, this (4, 2) and
    // other (1, 2) share y, so other (1, 2) is top. Identical points fall to the last branch,
    // which gives the same pair.
    if (thisPoint_.y < otherPoint_.y) {
      topPoint = new Point(thisPoint_);
      bottomPoint = new Point(otherPoint_);
    } else if (thisPoint_.y == otherPoint_.y) {
      if (thisPoint_.x < otherPoint_.x) {
        topPoint = new Point(thisPoint_);
        bottomPoint = new Point(otherPoint_);
      } else {
        topPoint = new Point(otherPoint_);
        bottomPoint = new Point(thisPoint_);
      }
    } else {
      topPoint = new Point(otherPoint_);
      bottomPoint = new Point(thisPoint_);
    }

    fromPoint = new Point(fromPoint_);
    toPoint = new Point(toPoint_);
    boardLayout = boardLayout_;
    columnCount = columnCount_;

    // Each segment is a separate drawLine, so stroke joins never apply between them; the round
    // caps are what close the gaps at the shared endpoints of this 5-wide stroke.
    paint.setColor(ContextCompat.getColor(context, R.color.me));
    paint.setStrokeWidth(5.0F);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // When fromPoint.y is 0, the bend points sit 5 left of the right edge of their column: x =
    // originX + cellWidth - 5 + (y - 1) * cellWidth, with rows still at centers. With originX 10
    // and cellWidth 40, y 0 gives 10 + 40 - 5 - 40 = 5, just left of originX.
    if (fromPoint.y == 0) {
      Log.i("test", "ABC:");

      // Cell centers use origin + 0.5 * cell + (index - 1) * cell; with originX 10, cellWidth 40
      // and y 2 that is 10 + 20 + 40 = 70.
      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (topPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (topPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + boardLayout.cellWidth - 5 + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (fromPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.cellWidth + boardLayout.originX - 5 + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (fromPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + boardLayout.cellWidth - 5 + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (toPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.cellWidth + boardLayout.originX - 5 + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (toPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (bottomPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (bottomPoint.x - 1) * boardLayout.cellHeight,
          paint
      );
    } else if (fromPoint.x == columnCount - 1) {
      // When fromPoint.x equals columnCount - 1, the bend points keep column centers but sit 5
      // below the top of their row: y = originY + 5 + (x - 1) * cellHeight. With originY 0,
      // cellHeight 40 and columnCount 8, x 7 gives 5 + 6 * 40 = 245.
      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (topPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (topPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 5 + (fromPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 5 + (fromPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 5 + (toPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 5 + (toPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (bottomPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (bottomPoint.x - 1) * boardLayout.cellHeight,
          paint
      );
    } else {
      // In every other case all four points are cell centers, so the connector is a plain polyline
      // through them.
      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (topPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (topPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (fromPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (fromPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (fromPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (toPoint.x - 1) * boardLayout.cellHeight,
          paint
      );

      canvas.drawLine(
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (toPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (toPoint.x - 1) * boardLayout.cellHeight,
          boardLayout.originX + 0.5F * boardLayout.cellWidth + (bottomPoint.y - 1) * boardLayout.cellWidth,
          boardLayout.originY + 0.5F * boardLayout.cellHeight + (bottomPoint.x - 1) * boardLayout.cellHeight,
          paint
      );
    }
  }
}
