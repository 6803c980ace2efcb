/*
 * Drives the save-game path end to end under Robolectric: play a board, stop the activity, then
 * read back what was written to the Board table and to shared preferences. Later tests seed that
 * table directly and check what StartActivity offers on Play and Continue, how SaveActivity lists
 * and acts on rows, and how GameDatabase stores columns. The shared `prefs` and `db` fields reach
 * the same app-wide storage the activities write to, so each assertion reads the app's own output.
 * `noServer` runs before every test so that no settings fetch starts and no countdown runs.
 */
package com.privozo.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.game.BoardView;
import app.game.LevelData;
import app.game.MoveResult;
import app.game.ServiceClient;
import app.prefs.AppPrefs;
import app.util.AppUtils;
import data.GameDatabase;

@RunWith(RobolectricTestRunner.class)
public class SaveGamesTest {
    /**
     * Same SharedPreferences object the activities write to, so counters saved on stop can be read
     * back directly.
     */
    private final SharedPreferences prefs = AppPrefs.getInstance().prefs;
    /**
     * A second helper on the app's database; rows the activities insert or delete show up through
     * it and the other way round.
     */
    private final GameDatabase db = new GameDatabase(App.instance);

    @Before
    public void noServer() {
        // Marking the settings fetch as just done means no fetch is due during the test.
        ServiceClient.lastSettingsFetch = AppUtils.currentTimeSeconds();
        ServiceClient.settings = App.settings;
        // The device-upload address is cleared before any activity starts.
        App.settings.serviceDevices = "";
        // Robolectric's SystemClock.sleep does not wait, so a running countdown would end every game
        // at once: the countdown task is never run here, and the time left is set by hand.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    // Builds the game the intent starts and runs its start (ActivityRunnable case 8, posted behind the layout).
    private static ActivityController<GameActivity> game(Intent intent) {
        // `setup()` takes the activity through create, start and resume; the start itself is
        // posted, so the idle below is needed before the board exists.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    // Links the pair a hint would show (20 points), as two taps.
    private static GameActivity playOnePair(ActivityController<GameActivity> controller) {
        BoardView board = controller.get().boardView;
        // Index 1 of the hint result is the matching pair; tapping its two tiles links them, which
        // gives the 20 points the save tests expect.
        MoveResult pair = (MoveResult) board.model.findHint().get(1);
        board.tiles[pair.first.x][pair.first.y].performClick();
        board.tiles[pair.second.x][pair.second.y].performClick();
        // Without this wait the pair is still on the board and later taps are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the pair leaves, taps come back
        return controller.get();
    }

    @Test
    public void stopWritesTheBoardToTheDatabaseAndCountersToPrefs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onClickPlay(null);
        ActivityController<GameActivity> controller = game(shadowOf(start).getNextStartedActivity());
        // A fresh board (level 1, no score) is not written.
        controller.pause().stop();
        assertEquals(-1, prefs.getLong("last_board_model_id", -1));

        controller.restart().resume();
        GameActivity game = playOnePair(controller);
        // Six taps: five use up `helpCount`, the sixth draws on `numHelpFree`, which is why the
        // row's help is 0 and the free count is one lower.
        for (int i = 0; i < 6; i++) {
            game.findViewById(R.id.textViewHelp).performClick(); // 5 helps, then one free help
        }
        game.findViewById(R.id.imageViewSound).performClick();
        // Progress is set by hand because the countdown task never runs; 4321 must come back
        // unchanged as the row's time.
        game.progressBar.setProgress(4321);
        controller.pause().stop();

        long id = prefs.getLong("last_board_model_id", -1);
        LevelData row = db.loadBoard(id);
        // Order is mode, level, time, score, help; score 20 comes from the single linked pair.
        assertEquals(Arrays.asList(game.gameMode, 1, 4321, 20, 0), Arrays.asList(row.mode, row.level, row.time, row.score, row.help));
        assertEquals(game.boardView.getBoardMatrix(), row.matrix);
        // Launch left 12 free helps (see the start-screen test); the sixth tap used one, so 12 - 1
        // = 11.
        assertEquals(11, prefs.getInt("numHelpFree", 0));
        // One tap on the sound icon turned sound off, and stop persisted it.
        assertFalse(prefs.getBoolean("sound", true));
        // The best score for the mode is raised to this game's 20 on stop.
        assertEquals(20, prefs.getInt("maxScoreMode" + game.gameMode, 0));

        // The next stop updates the same row.
        controller.restart().resume();
        game.progressBar.setProgress(3000);
        controller.pause().stop();
        // Same id as before: a board that already has a row is updated in place, not inserted
        // again.
        assertEquals(id, prefs.getLong("last_board_model_id", -1));
        assertEquals(3000, db.loadBoard(id).time);
        // Exactly one row proves the second stop did not add a row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Board"));
    }

    @Test
    public void playAfterAnUnfinishedGameOffersContinueNewGameAndSavedGames() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onClickPlay(null);
        ActivityController<GameActivity> controller = game(shadowOf(start).getNextStartedActivity());
        GameActivity game = playOnePair(controller);
        game.findViewById(R.id.textViewHelp).performClick();
        game.progressBar.setProgress(4321);
        String matrix = game.boardView.getBoardMatrix();
        // Destroying the game leaves only the saved row and prefs for the next Play to find.
        controller.pause().stop().destroy();
        AppPrefs.getInstance().setMode(4); // the player picks another mode meanwhile

        // One fresh StartActivity per button, in order: positive resumes, negative starts a new
        // game, neutral opens the save list.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
            again.onClickPlay(null);
            // A Play tap with an unfinished game pending shows a dialog instead of starting a
            // game.
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            started[i] = shadowOf(again).getNextStartedActivity();
        }

        GameActivity resumed = game(started[0]).get();
        // Mode 2 comes from the saved row, not the mode 4 picked meanwhile; help is 5 minus the
        // one used, and the time is the saved 4321.
        assertEquals(Arrays.asList(2, 1, 20, 4, 4321), Arrays.asList(resumed.gameMode, resumed.level, resumed.score, resumed.helpCount, resumed.progressBar.getProgress()));
        assertEquals(matrix, resumed.boardView.getBoardMatrix());
        // The resumed game holds the saved row's id, so its own later stops update that row.
        assertEquals(prefs.getLong("last_board_model_id", -1), resumed.boardModelId);

        GameActivity fresh = game(started[1]).get();
        // Full time for the board's mode (2 on Robolectric's small screen: 490 s).
        assertEquals(Arrays.asList(1, 0, 5, 4900), Arrays.asList(fresh.level, fresh.score, fresh.helpCount, fresh.progressBar.getProgress()));
        // A new game deals a different board from the saved matrix.
        assertNotEquals(matrix, fresh.boardView.getBoardMatrix());

        assertEquals(SaveActivity.class.getName(), started[2].getComponent().getClassName());
    }

    @Test
    public void savedGamesListNewestFirstAndARowDeletesOrContinues() {
        // Arguments are mode, level, time, score, help and matrix, as the column test below
        // checks.
        long[] ids = {db.insertBoard(4, 3, 1000, 900, 2, ""), db.insertBoard(1, 2, 5000, 300, 5, ""), db.insertBoard(3, 1, 3000, 20, 3, "")};
        String[] dates = {"01-02-26 10:00", "02-01-27 00:00", "05-03-25 09:00"};
        for (int i = 0; i < 3; i++) {
            // Dates are overwritten in SQL so that newest-first order (ids[1], ids[0], ids[2])
            // differs from insertion order.
            db.getWritableDatabase().execSQL("UPDATE Board SET date=? WHERE _id=?", new Object[]{dates[i], ids[i]});
        }
        // Player level 4 in mode 3 is ahead of the saved mode-3 row at level 1, which produces the
        // virtual row with id -1.
        AppPrefs.getInstance().saveLevel(3, 4);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.onClickContinue(null);
        SaveActivity saves = Robolectric.buildActivity(SaveActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ViewGroup list = saves.findViewById(R.id.recyclerView);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child carries its LevelData as a tag; the heading's id is
            // Integer.MIN_VALUE.
            shown.add(((LevelData) list.getChildAt(i).getTag()).id);
        }
        // The heading, the saved rows newest first, then mode 3's virtual row (saved level 1, player's 4).
        assertEquals(Arrays.asList(Integer.MIN_VALUE, (int) ids[1], (int) ids[0], (int) ids[2], -1), shown);
        assertEquals("02-01-27 00:00", ((TextView) list.getChildAt(1).findViewById(R.id.textViewDatetime)).getText().toString());
        // The newest row is mode 1, shown as the hard label.
        assertEquals(saves.getString(R.string.hard), ((TextView) list.getChildAt(1).findViewById(R.id.textViewMode)).getText().toString());
        list.getChildAt(0).performClick(); // the heading opens nothing
        // No dialog at all, because the heading's click opens nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        list.getChildAt(1).performClick();
        // The neutral button on a saved row deletes it from the table and from the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.loadBoard(ids[1]));
        // Heading, two saved rows and the virtual row remain, and ids[0] moves up to position 1.
        assertEquals(4, list.getChildCount());
        assertEquals(ids[0], ((LevelData) list.getChildAt(1).getTag()).id);
        assertEquals(saves.getString(R.string.save_delete_success), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) list.getParent().getParent()).getChildAt(0).performClick(); // exit
        assertTrue(saves.isFinishing());

        start.onClickContinue(null);
        saves = Robolectric.buildActivity(SaveActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        list = saves.findViewById(R.id.recyclerView);
        // The reopened list reads the table again and still shows 4 rows, so the delete was
        // stored.
        assertEquals(4, list.getChildCount());
        list.getChildAt(1).performClick();
        // The positive button continues the row: SaveActivity finishes and starts the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saves.isFinishing());
        ActivityController<GameActivity> controller = game(shadowOf(saves).getNextStartedActivity());
        GameActivity game = controller.get();
        // ids[0] was saved as mode 4, level 3, score 900, help 2, time 1000; mode 4 plays on a 6
        // by 8 grid.
        assertEquals(Arrays.asList(4, 6, 8, 3, 900, 2, 1000), Arrays.asList(game.gameMode, game.rows, game.columns, game.level, game.score, game.helpCount, game.progressBar.getProgress()));
        // Stopping the resumed game writes back to its own row.
        controller.pause().stop();
        // The continued row keeps its own id instead of getting a new one.
        assertEquals(ids[0], prefs.getLong("last_board_model_id", -1));
        // Stopping the game records level 3 as the mode-4 level.
        assertEquals(3, prefs.getInt("levelMode4", 1));
        // ids[0] and ids[2] are left after the delete, and no new row was inserted.
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Board"));
    }

    @Test
    public void aModeWhoseSavedLevelIsBehindThePlayersGetsAVirtualRow() {
        // Mode 2 has a saved row at level 4, equal to the player's level, so it gets no virtual
        // row.
        db.insertBoard(2, 4, 3000, 900, 2, "");
        db.insertBoard(2, 1, 3000, 20, 2, "");
        db.insertBoard(3, 2, 1000, 500, 2, "");
        // Modes 1 and 3 each get a virtual row, numbered -1 and -2 in mode order after the saved
        // rows.
        AppPrefs.getInstance().saveLevel(1, 5); // no saved row
        AppPrefs.getInstance().saveLevel(2, 4); // saved at that level
        AppPrefs.getInstance().saveLevel(3, 3); // saved behind it
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onClickContinue(null);
        SaveActivity saves = Robolectric.buildActivity(SaveActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

        // Six entries: the heading, three saved rows, then the two virtual rows at indexes 4 and
        // 5.
        assertEquals(6, saves.rows.size());
        LevelData mode1 = saves.rows.get(4), mode3 = saves.rows.get(5);
        // A virtual row takes the player's level for its mode; time and score are worked out by
        // the app for that level, with 5 helps.
        assertEquals(Arrays.asList(-1, 1, 5, 5700, 5760, 5), Arrays.asList(mode1.id, mode1.mode, mode1.level, mode1.time, mode1.score, mode1.help));
        assertEquals(Arrays.asList(-2, 3, 3, 1570, 1200, 5), Arrays.asList(mode3.id, mode3.mode, mode3.level, mode3.time, mode3.score, mode3.help));

        // Continuing a virtual row plays its level and saves it as a new row.
        ((ViewGroup) saves.findViewById(R.id.recyclerView)).getChildAt(5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<GameActivity> controller = game(shadowOf(saves).getNextStartedActivity());
        GameActivity game = controller.get();
        // The game starts with the virtual row's level, score, help and time (1570 tenths of a
        // second).
        assertEquals(Arrays.asList(3, 3, 1200, 5, 1570), Arrays.asList(game.gameMode, game.level, game.score, game.helpCount, game.progressBar.getProgress()));
        controller.pause().stop();
        LevelData row = db.loadBoard(prefs.getLong("last_board_model_id", -1));
        // The three inserted rows took ids 1 to 3, so saving the virtual row adds id 4.
        assertEquals(Arrays.asList(4, 3, 3, 1200), Arrays.asList(row.id, row.mode, row.level, row.score));
    }

    @Test
    public void databaseInsertUpdateAndLoadKeepEveryColumn() {
        // Two inserts must get different ids, or later updates would hit the wrong row.
        long first = db.insertBoard(2, 7, 4321, 640, 3, "[[1]]");
        long second = db.insertBoard(4, 2, 100, 40, 1, "[[2]]");
        assertNotEquals(first, second);

        // Update returns true when a row with that id exists and rewrites every column except
        // mode.
        assertTrue(db.updateBoard(first, 8, 1234, 700, 2, "[[3]]"));
        LevelData row = db.loadBoard(first);
        assertEquals(Arrays.asList((int) first, 2, 8, 1234, 700, 2), Arrays.asList(row.id, row.mode, row.level, row.time, row.score, row.help));
        assertEquals("[[3]]", row.matrix);
        // The stored date is written as two-digit groups and a time to the minute.
        assertTrue(row.date.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        row = db.loadBoard(second); // untouched by the update
        assertEquals(Arrays.asList(4, 2, 100, 40, 1), Arrays.asList(row.mode, row.level, row.time, row.score, row.help));

        // No row 99 exists: update reports false and load returns null instead of throwing.
        assertFalse(db.updateBoard(99, 1, 1, 1, 1, ""));
        assertNull(db.loadBoard(99));
    }
}
