/*
 * Plays the game end to end under Robolectric. play opens the start screen, stores the mode,
 * follows the intent it fires into GameActivity and drains the main looper; tests then tap tiles
 * and buttons and check the board, score, timer and overlays. Setup marks settings as freshly
 * fetched and captures countdown tasks, so a test decides when time runs out. Looper time advances
 * only through idle, so animations and delayed removals need explicit idle calls.
 */
package com.privozo.plus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.game.BoardGenerator;
import app.game.BoardView;
import app.game.ConnectorView;
import app.game.LinkSolver;
import app.game.MoveResult;
import app.game.ServiceClient;
import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {
    /**
     * Captured countdown tasks in start order: index 0 is the first board's timer, and each
     * restart of the timer appends another.
     */
    private final List<Runnable> countdowns = new ArrayList<>();

    @Before
    public void noServer() {
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        ServiceClient.settings = App.settings;
        App.settings.serviceDevices = "";
        // SystemClock.sleep only moves Robolectric's clock: a countdown would run out at once, so
        // each is held here and runs only where a test runs it.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
    }

    /** Play from the start screen in the given mode, with the board laid out. */
    private ActivityController<GameActivity> play(int mode) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Set after the start screen, whose first run picks mode 2 for a small screen.
        AppPrefs.getInstance().setMode(mode);
        start.onClickPlay(null);
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // Draining at zero delay lets the board lay out and posted start-up work run before the
        // test reads views.
        idle(0);
        return game;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs everything due by then; zero runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playBuildsTheStoredModesBoardFromTheSeed() {
        // The seed is stored once; every mode's board below derives from it.
        AppPrefs.getInstance().prefs.edit().putLong("seed", 1200L).apply();
        // Rows and columns of the playable area for modes 1 to 4; the grid adds a ring of empty
        // cells on every side.
        int[][] sizes = {{9, 16}, {8, 14}, {6, 10}, {6, 8}};
        for (int mode = 1; mode <= 4; mode++) {
            GameActivity game = play(mode).get();
            int rows = sizes[mode - 1][0], columns = sizes[mode - 1][1];
            BoardView board = game.boardView;
            assertSame(board, game.bottomLayout.getChildAt(0));
            // The stored seed divided by the mode, plus the level.
            int[][] grid = new BoardGenerator(rows, columns, 1200L / mode + 1).grid;
            assertArrayEquals(grid, board.model.grid);
            int[] count = new int[25];
            for (int x = 0; x < rows + 2; x++) {
                for (int y = 0; y < columns + 2; y++) {
                    boolean inner = x > 0 && y > 0 && x <= rows && y <= columns;
                    // Only the border is zero, and every id from 1 to 24 must occur an even number
                    // of times so that all tiles pair up.
                    assertEquals(inner, grid[x][y] != 0);
                    count[grid[x][y]]++;
                }
            }
            for (int id = 1; id <= 24; id++)
                assertEquals(0, count[id] % 2);
            // Each tile's drawable must be the icon_2_ resource for that tile's id.
            assertEquals("icon_2_" + grid[1][1], game.getResources().getResourceEntryName(
                    shadowOf(board.tiles[1][1].getDrawable()).getCreatedFromResId()));
            assertEquals("Level 1", game.levelText.getText().toString());
            assertEquals("5+" + game.freeHelpCount, game.helpText.getText().toString());
            // Progress starts full, at ten times the mode's level-1 delay.
            assertEquals(AppUtils.getDelay(mode, 1) * 10, game.progressBar.getProgress());
        }
    }

    @Test
    public void tappingALinkablePairRemovesItAndAWrongPairIsDropped() {
        GameActivity game = play(1).get();
        BoardView board = game.boardView;
        // Element 1 of findHint is a linkable pair on the fresh board.
        MoveResult pair = (MoveResult) board.model.findHint().get(1);
        int views = game.topLayout.getChildCount();
        board.tiles[pair.first.x][pair.first.y].performClick();
        board.tiles[pair.second.x][pair.second.y].performClick();
        // One link scores 20 and adds a ConnectorView above the board, which is removed again
        // within 250 ms.
        assertEquals("Score 20", game.scoreText.getText().toString());
        assertTrue(game.topLayout.getChildAt(views) instanceof ConnectorView);
        idle(250);
        assertEquals(views, game.topLayout.getChildCount());
        // A 9 by 16 board holds 72 pairs, so 71 remain after one link.
        assertEquals(71, board.pairsLeft);

        // Left: the square 1 2 / 2 1, where no pair links, and a pair of 3s in a line.
        int[][] grid = board.model.grid = new int[11][18];
        grid[4][4] = grid[5][5] = 1;
        grid[4][5] = grid[5][4] = 2;
        grid[1][1] = grid[1][3] = 3;
        board.pairsLeft = 3;
        board.tiles[4][4].performClick();
        board.tiles[4][5].performClick();
        // A mismatched pair clears the selection without scoring.
        assertNull(board.firstCell);
        board.tiles[1][1].performClick();
        board.tiles[1][3].performClick();
        idle(250);
        assertEquals(40, game.score);
        assertNotNull(board.model.findHint());
    }

    @Test
    public void clearingTheBoardOffersTheNextLevelAndSavesIt() {
        GameActivity game = play(2).get();
        BoardView board = game.boardView;
        // Mode 2 is 8 by 14, so its grid with border is 10 by 16.
        board.model.grid = new int[10][16];
        board.model.grid[2][3] = board.model.grid[2][5] = 7;
        board.pairsLeft = 1;
        // Clearing the board at 35 percent of the bar's maximum earns a three-star rating.
        game.progressBar.setProgress(game.progressBar.getMax() * 35 / 100);
        board.tiles[2][3].performClick();
        board.tiles[2][5].performClick();
        idle(250);
        assertEquals(View.VISIBLE, game.nextBoardView.getVisibility());
        assertEquals(3f, game.ratingBar.getRating(), 0f);
        // Clearing the board saves level 2 for mode 2 before the player moves on.
        assertEquals(2, AppPrefs.getInstance().getLevel(2));

        game.findViewById(R.id.viewNextBoard_buttonResume).performClick();
        assertEquals(View.GONE, game.nextBoardView.getVisibility());
        board = game.boardView;
        assertSame(board, game.bottomLayout.getChildAt(0));
        // The resumed timer starts from the level-2 delay, at ten ticks per unit.
        assertEquals(AppUtils.getDelay(2, 2) * 10, game.countdownTask.remainingTicks);
        // Level 2 moves the tiles below a removed tile up into its place.
        int[][] grid = board.model.grid = new int[10][16];
        grid[1][1] = grid[1][3] = 5;
        grid[2][1] = grid[3][1] = 6;
        board.pairsLeft = 2;
        board.tiles[1][1].performClick();
        board.tiles[1][3].performClick();
        idle(250);
        // (1, 1) and (1, 3) are removed, then the column below (1, 1) moves up one row: both 6s
        // rise and row 3 empties.
        assertEquals(6, grid[1][1]);
        assertEquals(6, grid[2][1]);
        assertEquals(0, grid[3][1]);
    }

    @Test
    public void helpMarksAPairThenFreeHelpThenRewardOrToast() {
        GameActivity game = play(1).get();
        BoardView board = game.boardView;
        int free = game.freeHelpCount;
        View help = game.findViewById(R.id.textViewHelp);
        help.performClick();
        // The text reads helpCount+freeHelpCount; the first help takes helpCount from 5 to 4 and
        // animates a tile of the hinted pair.
        assertEquals("4+" + free, game.helpText.getText().toString());
        MoveResult pair = (MoveResult) board.model.findHint().get(1);
        assertNotNull(board.tiles[pair.first.x][pair.first.y].getAnimation());

        game.helpCount = 0;
        // With helpCount at zero, help takes from freeHelpCount; with both at zero the reward view
        // opens, and with ads off a toast says that no help is left.
        help.performClick();
        assertEquals("0+" + (free - 1), game.helpText.getText().toString());
        game.freeHelpCount = 0;
        help.performClick();
        assertEquals(View.VISIBLE, game.rewardView.getVisibility());
        App.settings.adsEnable = false;
        help.performClick();
        assertEquals("No help left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHintedPairLinkedAfterAnotherPairIsGoneAndTakesNoTaps() {
        GameActivity game = play(1).get();
        BoardView board = game.boardView;
        game.findViewById(R.id.textViewHelp).performClick();
        MoveResult hint = (MoveResult) board.model.findHint().get(1);
        ImageView first = board.tiles[hint.first.x][hint.first.y];
        ImageView second = board.tiles[hint.second.x][hint.second.y];
        // Left: the hinted pair, another pair in a row of its own and a third pair to keep playing.
        int[][] grid = board.model.grid = new int[11][18];
        grid[hint.first.x][hint.first.y] = grid[hint.second.x][hint.second.y] = 1;
        int row = 1;
        // Takes the first row holding neither hinted tile, so pair 2 sits alone in its row.
        while (row == hint.first.x || row == hint.second.x)
            row++;
        grid[row][1] = grid[row][2] = 2;
        grid[row][15] = grid[row][16] = 3;
        board.pairsLeft = 3;
        tap(game, board.tiles[row][1]);
        tap(game, board.tiles[row][2]);
        idle(250);
        tap(game, first);
        tap(game, second);
        idle(250);
        // Pair 2 and the hinted pair score 20 each, and the hint animation is gone once its pair
        // is linked.
        assertEquals(40, game.score);
        assertNull(first.getAnimation());
        assertEquals(View.INVISIBLE, second.getVisibility());
        tap(game, first);
        tap(game, second);
        idle(250);
        // Tapping the removed tiles again scores nothing and leaves no selection.
        assertEquals(40, game.score);
        assertNull(board.firstCell);
    }

    /** A finger's tap at the view's centre, dispatched from the window as Android does. */
    private static void tap(GameActivity game, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, so the decor view routes both events down to this
        // view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = game.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click from the up event, so the looper must run before the click takes
        // effect.
        idle(0);
    }

    @Test
    public void timeRunsOutToGameOverWithBonusTimeAndReplay() {
        GameActivity game = play(1).get();
        game.bonusTimeCount = 1;
        // Running the first captured countdown ends the time, and idle lets the result reach the
        // game-over screen.
        countdowns.get(0).run();
        idle(0);
        assertEquals(View.VISIBLE, game.gameOverView.getVisibility());
        // One bonus credit shows as +30 s with 1 left, and no ad offer appears while credit
        // remains.
        assertEquals("+30 s (1 left)", game.bonusTimeButton.getText().toString());
        assertEquals(View.GONE, game.offerButton.getVisibility());

        game.bonusTimeButton.performClick();
        assertEquals(View.GONE, game.gameOverView.getVisibility());
        // Bonus time restarts the timer at 300 ticks, 30 seconds at ten ticks each; that restart
        // is countdown entry 1.
        assertEquals(300, game.countdownTask.remainingTicks);
        countdowns.get(1).run();
        idle(0);
        // No credit left: the bonus is off and a rewarded ad is offered.
        assertFalse(game.bonusTimeButton.isEnabled());
        assertEquals(View.VISIBLE, game.offerButton.getVisibility());

        BoardView board = game.boardView;
        game.findViewById(R.id.viewOver_buttonReplay).performClick();
        assertNotSame(board, game.bottomLayout.getChildAt(0));
        // Replay puts a new board in place instead of reusing the old one.
        assertEquals(6000, game.countdownTask.remainingTicks);
    }

    @Test
    public void pauseButtonBackKeyAndLeavingTheAppPauseAndResume() {
        ActivityController<GameActivity> controller = play(1);
        GameActivity game = controller.get();
        game.progressBar.setProgress(4000);
        game.findViewById(R.id.imageViewPause).performClick();
        assertEquals(View.VISIBLE, game.pauseView.getVisibility());
        // Pausing stops the countdown, and resuming continues from the 4000 ticks it had.
        assertFalse(game.countdownTask.running);
        game.findViewById(R.id.viewPause_buttonResume).performClick();
        assertEquals(4000, game.countdownTask.remainingTicks);

        // Leaving the app and returning brings up the pause screen instead of resuming play; back
        // then closes it.
        controller.pause().resume();
        assertEquals(View.VISIBLE, game.pauseView.getVisibility());
        game.onBackPressed();
        assertEquals(View.GONE, game.pauseView.getVisibility());
        assertEquals(3, countdowns.size());
    }

    @Test
    public void replayAndExitEachAskFirst() {
        GameActivity game = play(1).get();
        BoardView board = game.boardView;
        game.score = 60;
        // Replay asks first: No closes the prompt and keeps the board, while Yes resets the score
        // from 60 to 0 and builds a new board.
        game.onClickReplay(null);
        game.replayView.findViewById(R.id.buttonNo).performClick();
        assertEquals(View.GONE, game.replayView.getVisibility());
        game.onClickReplay(null);
        game.replayView.findViewById(R.id.buttonYes).performClick();
        assertEquals("Score 0", game.scoreText.getText().toString());
        assertNotSame(board, game.boardView);

        // Back opens the exit prompt and a second back closes it; only Yes after onClickExit
        // finishes the activity.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.exitView.getVisibility());
        game.onBackPressed();
        assertEquals(View.GONE, game.exitView.getVisibility());
        game.onClickExit(null);
        game.exitView.findViewById(R.id.buttonYes).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundAndMusicToggle() {
        // Music plays for a Vietnamese player after the first day.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppPrefs.getInstance().putBoolean("isSet_isVN", true);
        // First run two days ago, 2 * 86400 seconds before now.
        AppPrefs.getInstance().putInt("firstRunTime", AppUtils.currentTimeSeconds() - 2 * 86400);
        App.isVN = true;
        ActivityController<GameActivity> controller = play(1);
        GameActivity game = controller.get();
        MediaPlayer music = game.mediaHolder.player;
        // The music player only prepares and starts here because every media source is given
        // default media info above.
        assertTrue(music.isPlaying());

        game.findViewById(R.id.imageViewSound).performClick();
        // The sound icon only clears soundEnabled, while the media icon toggles the music; pausing
        // the activity stops the music until it resumes.
        assertFalse(game.soundEnabled);
        game.findViewById(R.id.imageViewMedia).performClick();
        assertFalse(music.isPlaying());
        game.findViewById(R.id.imageViewMedia).performClick();
        assertTrue(music.isPlaying());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
    }

    @Test
    public void cheatPanelSetsCountsTimeNextBoardAutoPlayAndRecreates() {
        GameActivity game = play(1).get();
        game.onClickCheat(null);
        ((EditText) game.findViewById(R.id.editTextNumBonusTime)).setText("7");
        // Each cheat field applies only when its button is clicked: 7 bonus credits and 3 free
        // helps, shown as 5+3.
        game.findViewById(R.id.buttonNumBonusTime).performClick();
        ((EditText) game.findViewById(R.id.editTextNumHelpFree)).setText("3");
        game.findViewById(R.id.buttonNumHelpFree).performClick();
        assertEquals(7, game.bonusTimeCount);
        assertEquals(3, game.freeHelpCount);
        assertEquals("5+3", game.helpText.getText().toString());
        // An empty or non-numeric field changes nothing.
        ((EditText) game.findViewById(R.id.editTextNumBonusTime)).setText("");
        game.findViewById(R.id.buttonNumBonusTime).performClick();
        ((EditText) game.findViewById(R.id.editTextTimeRemain)).setText("x");
        game.findViewById(R.id.buttonTimeRemain).performClick();
        assertEquals(7, game.bonusTimeCount);
        // Rejected input also keeps the panel open.
        assertEquals(View.VISIBLE, game.cheatView.getVisibility());
        ((EditText) game.findViewById(R.id.editTextTimeRemain)).setText("20");
        game.findViewById(R.id.buttonTimeRemain).performClick();
        // 20 seconds becomes 200 ticks.
        assertEquals(200, game.countdownTask.remainingTicks);

        game.onClickCheat(null);
        game.findViewById(R.id.buttonNextBoard).performClick();
        assertEquals(View.VISIBLE, game.nextBoardView.getVisibility());

        // Auto-play links a pair at once and then every 622 ms.
        game.onClickCheat(null);
        game.findViewById(R.id.switchAutoPlay).performClick();
        idle(1000);
        // Within 1000 ms auto-play links two pairs, one at once and one at 622 ms, for 40 points.
        assertEquals(40, game.score);

        game.findViewById(R.id.buttonForceReCreate).performClick();
        idle(0);
        // The forced recreation destroys this instance.
        assertTrue(game.isDestroyed());
        assertEquals(3, countdowns.size());
    }

    @Test
    public void movePatternsFillTheRemovedPairFromTheirSide() {
        LinkSolver model = play(1).get().boardView.model;
        // Removed: (3, 5) and (5, y). Column 5 rows 1 to 9, then row 3 columns 1 to 16.
        String start = "120304567" + "8090060400000002";
        String down = "123456700" + "8090360400000002";
        String up = "012304567" + "8090260400000002";
        String left = "129304567" + "0008960400000002";
        Object[][] cases = {
                {1, 12, start}, {2, 12, down}, {3, 12, up},
                {4, 12, "126304567" + "8090642000000000"}, {5, 12, left},
                {6, 12, "126304567" + "8090640000000002"}, {7, 12, left},
                {8, 12, "123004567" + "8090360400000002"}, {9, 12, up},
                // Same column: only the upper tile slides, closing the lower gap on the way.
                {2, 5, down},
                // Counts 11 and 12: move 18 goes down on odd counts and up on even ones.
                {18, 12, down}, {18, 12, up}};
        for (Object[] c : cases) {
            int[][] grid = model.grid = new int[11][18];
            for (int i = 0; i < 25; i++)
                grid[i < 9 ? i + 1 : 3][i < 9 ? 5 : i - 8] = start.charAt(i) - '0';
            // Each case removes (3, 5) and (5, c[1]), applies move pattern c[0], and reads the
            // same 25 cells back in the same order.
            model.applyMove(new Point(3, 5), new Point(5, (int) c[1]), (int) c[0]);
            StringBuilder after = new StringBuilder();
            for (int i = 0; i < 25; i++)
                after.append(i < 9 ? grid[i + 1][5] : grid[3][i - 8]);
            assertEquals("move " + c[0], c[2], after.toString());
        }
    }
}
