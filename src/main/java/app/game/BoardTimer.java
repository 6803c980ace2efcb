package app.game;

import android.os.CountDownTimer;
import android.util.Log;

import app.util.AppUtils;

import com.privozo.plus.R;

import java.util.ArrayList;

/**
 * Auto-play driver. Each tick takes a hint from the model, connects that pair as a tap would, and
 * adds the same 20 points.
 */
public final class BoardTimer extends CountDownTimer {
    
    public final BoardView board;
    public final int moveDelay = 222;

    public BoardTimer(BoardView boardView, long intervalMillis) {
        // The total of 9999999 ms is about 2.8 hours, so the timer normally stops when cancelled,
        // not in onFinish.
        super(9999999, intervalMillis);
        board = boardView;
    }

    @Override
    public final void onFinish() {
        Log.d(board.logTag, "onFinish");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        BoardView localBoard = board;
        try {
            ArrayList hint = localBoard.model.findHint();
            localBoard.firstCell = ((MoveResult) hint.get(1)).first;
            localBoard.secondCell = ((MoveResult) hint.get(1)).second;
            localBoard.tiles[localBoard.firstCell.x][localBoard.firstCell.y].setBackgroundResource(R.color.me);
            localBoard.connectTiles(localBoard.model.findConnection(localBoard.firstCell.x, localBoard.firstCell.y, localBoard.secondCell.x, localBoard.secondCell.y), moveDelay);

            try {
                ServiceClient.sendLog("ADD_SCORE");
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            localBoard.activity.score += 20;
            localBoard.activity.updateScoreText();
        } catch (Exception e) {
            localBoard.timer.cancel();
            e.printStackTrace();
        }
    }
}
