/*
 * Plays the board automatically. On each tick it asks the solver for a hint, selects and connects
 * that pair, and adds 20 points, as a manual match does in BoardView. The countdown length is set
 * very large, so ticking goes on until the timer is cancelled. The first exception also cancels
 * it, for example the null-pointer error raised when findHint returns null on a board with no
 * move.
 */
package app.game;

import android.os.CountDownTimer;
import android.util.Log;

import app.util.AppUtils;

import com.privozo.plus.R;

import java.util.ArrayList;

public final class BoardTimer extends CountDownTimer {
    
    public final BoardView board;
    /**
     * Delay in milliseconds that connectTiles waits before running its posted action.
     */
    public final int moveDelay = 222;

    public BoardTimer(BoardView boardView, long intervalMillis) {
        super(9999999, intervalMillis);
        board = boardView;
    }

    @Override
    public final void onFinish() {
        Log.d(board.logTag, "onFinish");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        try {
            ArrayList hint = board.model.findHint();
            board.firstCell = ((MoveResult) hint.get(1)).first;
            board.secondCell = ((MoveResult) hint.get(1)).second;
            board.tiles[board.firstCell.x][board.firstCell.y].setBackgroundResource(R.color.me);
            board.connectTiles(board.model.findConnection(board.firstCell.x, board.firstCell.y, board.secondCell.x, board.secondCell.y), moveDelay);

            try {
                ServiceClient.sendLog("ADD_SCORE");
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            board.activity.score += 20;
            board.activity.updateScoreText();
        } catch (Exception e) {
            board.timer.cancel();
            e.printStackTrace();
        }
    }
}
