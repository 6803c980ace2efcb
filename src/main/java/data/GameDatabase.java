/*
 * Stores saved games in one SQLite table, Board, one row per board: mode, level, time, score,
 * help, the matrix as text and the save date. insertBoard adds a row and returns its id,
 * updateBoard rewrites every field except mode and id, and loadBoard reads a row back into
 * LevelData by column position. The helper opens the database on first use, and version 1 has no
 * upgrade steps.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.game.LevelData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saved boards. The columns are in the order SaveActivity reads them; date is written as
 * "dd-MM-yy HH:mm", the pattern SaveActivity sorts by.
 */
public final class GameDatabase extends SQLiteOpenHelper {
    public final String tag = "GameDatabase";

    public GameDatabase(Context context) {
        super(context, "game.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: loadBoard reads by index, with _id at 0, mode at 1 and so on up to
        // date at 7.
        db.execSQL("CREATE TABLE Board (_id INTEGER PRIMARY KEY AUTOINCREMENT, mode INTEGER, level INTEGER, time INTEGER, score INTEGER, help INTEGER, matrix TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(int level, int time, int score, int help, String matrix) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("time", time);
        values.put("score", score);
        values.put("help", help);
        values.put("matrix", matrix);
        // Each save stamps the current local time with US digits, so a board that is later updated
        // carries the update's date.
        values.put("date", new SimpleDateFormat("dd-MM-yy HH:mm", Locale.US).format(new Date()));
        return values;
    }

    /**
     * Returns the new row's id, or -1 when the insert fails.
     */
    public long insertBoard(int mode, int level, int time, int score, int help, String matrix) {
        ContentValues values = values(level, time, score, help, matrix);
        // mode is written only on insert, so updates keep a board's first mode.
        values.put("mode", mode);
        return getWritableDatabase().insert("Board", null, values);
    }

    /**
     * False when no row has the id.
     */
    public boolean updateBoard(long id, int level, int time, int score, int help, String matrix) {
        // The id is a bound argument, and a matching row counts as 1 changed row.
        return getWritableDatabase().update("Board", values(level, time, score, help, matrix), "_id=?", new String[]{Long.toString(id)}) > 0;
    }

    /**
     * The row with the id, or null when there is none.
     */
    public LevelData loadBoard(long id) {
        // SELECT * returns the columns in table order, which the index reads below depend on.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM Board WHERE _id=?", new String[]{Long.toString(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Passed in column order, from _id at index 0 to date at index 7.
            return new LevelData(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7));
        } finally {
            // Closed in finally, so the cursor is released on both the empty path and the found
            // path.
            cursor.close();
        }
    }
}
