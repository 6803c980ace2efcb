/*
 * Works on BoardView's shared state: its two selected cells, its tile views, its model and
 * pairsLeft. run reads both cells and then clears them, so it must run once per match, while both
 * are set.
 */
package app.ui;

import android.graphics.Point;
import android.view.View;

import app.game.BoardView;
import app.game.ConnectorView;

/**
 * Runs after a linked pair is shown: removes the line and the two tiles, applies the level's move
 * pattern, then moves to the next board when none is left, or shuffles when no move is left, and
 * lets taps through again. BoardView posts it with mode 7.
 */
public final class DelayedAction implements Runnable {
    public final BoardView board;
    public final int mode;
    public final ConnectorView connector;

    public DelayedAction(BoardView board, int mode, ConnectorView connector) {
        this.board = board;
        this.mode = mode;
        this.connector = connector;
    }

    @Override
    public final void run() {
        // The line view sits in the activity's top layout, so it is removed from there.
        board.activity.topLayout.removeView(connector);
        for (Point cell : new Point[]{board.firstCell, board.secondCell}) {
            board.tiles[cell.x][cell.y].setBackgroundResource(board.cellBackground);
            // A hint's blinking left on a removed tile would keep it drawn and tappable.
            board.tiles[cell.x][cell.y].clearAnimation();
            board.tiles[cell.x][cell.y].setVisibility(View.INVISIBLE);
        }
        // The model is updated only after both tiles are hidden, and the cells are cleared
        // afterwards because applyMove takes them as arguments.
        board.model.applyMove(board.firstCell, board.secondCell, board.level);
        board.firstCell = null;
        board.secondCell = null;
        // pairsLeft is read after the move has been applied; 0 means the board is cleared.
        if (board.pairsLeft == 0) {
            board.activity.showNextBoardView();
        } else {
            board.shuffleBoard();
        }
        // Taps stay off until this point, so no new selection can start while the pair is being
        // removed.
        board.inputEnabled = true;
    }
}
