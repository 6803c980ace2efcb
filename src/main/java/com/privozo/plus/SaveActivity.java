/*
 * Lists saved games in a RecyclerView and, when a row is tapped, asks whether to continue or
 * delete it. On create it reads every Board row from the database and sorts them with
 * DateComparator. It then adds a virtual row for each mode from 1 to 4 whose stored user level is
 * above 1 and above the best saved level for that mode. Virtual rows get negative ids, a date ten
 * days back, and estimated time and score, and a default LevelData is placed before all rows.
 */
package com.privozo.plus;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.game.LevelData;
import app.game.SaveDialogClickListener;
import app.game.SaveCancelListener;
import app.game.DateComparator;
import app.game.ItemCountAdapter;
import app.game.NetworkMode;

import app.util.AppUtils;

import data.GameDatabase;

public class SaveActivity extends BaseActivity {
    public static final int defaultMode = 0;
    /**
     * Index 0 holds the default LevelData added in onCreate, followed by the sorted saved rows and
     * then the virtual rows.
     */
    public final ArrayList<LevelData> rows = new ArrayList<>();
    public ItemCountAdapter adapter;
    public GameDatabase dbHelper;
    public LevelData selectedRow;
    public AlertDialog dialog;

    @Override
    public final void onBackPressed() {
        AppUtils.logEvent("save_on_back_pressed");
        super.onBackPressed();
    }

    public void onClickExit(View v) {
        AppUtils.logEvent("save_button_exit");
        finish();
    }

    public void onClickRow(View v) {
        // The row's LevelData is read from the view's tag; a view without one makes the next line
        // throw NullPointerException.
        selectedRow = (LevelData) v.getTag();
        // A row with id Integer.MIN_VALUE opens no dialog.
        if (selectedRow.id == Integer.MIN_VALUE) {
            return;
        }
        // The dialog is built once and reused for later taps; selectedRow is updated before each
        // show.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.start_continue));
            builder.setMessage(getString(R.string.save_continue));
            builder.setPositiveButton(getString(R.string.yes), new SaveDialogClickListener(this, 0));
            builder.setNeutralButton(getString(R.string.save_delete), new SaveDialogClickListener(this, 1));
            builder.setNegativeButton(getString(R.string.no), new SaveCancelListener());
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_view);

        dbHelper = new GameDatabase(this);
        rows.add(new LevelData());
        // load rows from database
        ArrayList<LevelData> list = new ArrayList<>();
        try {
            // Columns are read by position, 0 to 7, as six ints and then two strings, so this
            // depends on the column order of the Board table.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM Board", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new LevelData(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7)));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception exc) {
            // A failed query is logged and the screen continues with the rows already gathered.
            AppUtils.logException(exc);
        }
        final String format = "dd-MM-yy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Collections.sort(list, new DateComparator(sdf));
        try {
            // highest saved level per mode
            HashMap<Integer, Integer> maxLevelByMode = new HashMap<>();
            for (LevelData row : list) {
                final int mode = row.mode;
                final int level = row.level;

                // Keeps the largest level per mode; for example, saved levels 3 and 5 for mode 2
                // leave 5.
                Integer max = maxLevelByMode.get(mode);
                if (max == null || max < level) {
                    maxLevelByMode.put(mode, level);
                }
            }
            // foreach mode (1->4): add a virtual row when the saved level is behind the user's max level
            final int intervalUnix = 10 * 24 * 3600;//10 days
            long currentTime = System.currentTimeMillis();
            // intervalUnix * 1000 is 864,000,000, which fits in an int, so the int product does
            // not overflow before it is subtracted from currentTime.
            currentTime -= intervalUnix * 1000;
            SimpleDateFormat sdf2 = new SimpleDateFormat(format, Locale.US);
            String date = sdf2.format(new Date(currentTime));
            // Virtual ids count down from -1, giving each added row a distinct negative id.
            int idVirtual = -1;
            for (int mode = 1; mode <= 4; mode++) {
                final int userLevel = AppPrefs.getInstance().getLevel(mode);
                // A user level of 1 never gets a virtual row.
                if (userLevel == 1) {
                    continue;
                }
                Integer maxLevel = maxLevelByMode.get(mode);
                // A row is added when the mode has no save or its best save is below the user's
                // level; for example, a saved max of 3 with user level 5 adds one.
                if (maxLevel == null || maxLevel < userLevel) {
                    int delay = AppUtils.getDelay(mode, userLevel);


                    // The time is ten times the delay that AppUtils.getDelay returns for this mode
                    // and level.
                    final int time = delay * 10;
                    int boardRows = 7;
                    // Board rows per mode are 9, 8, 6 and 6 for modes 1 to 4.
                    switch (mode) {
                        case 1:
                            boardRows = 9;
                            break;
                        case 2:
                            boardRows = 8;
                            break;
                        case 3:
                        case 4:
                            boardRows = 6;
                            break;
                    }

                    int boardColumns = 12;
                    switch (mode) {
                        case 1:
                            boardColumns = 16;
                            break;
                        case 2:
                            boardColumns = 14;
                            break;
                        case 3:
                            boardColumns = 10;
                            break;
                        case 4:
                            boardColumns = 8;
                            break;
                    }
                    // For example, mode 1 at level 3 gives 16 * 2 * 9 / 2 = 144 and then times 20
                    // gives 2880; the division truncates only after the product is formed.
                    int userScore = (boardColumns * (userLevel - 1) * boardRows / 2) * 20;


                    // The arguments follow the same positional order as the database read: id,
                    // mode, level, time, score, 5, an empty string, and the date.
                    LevelData row = new LevelData(idVirtual--, mode, userLevel, time, userScore, 5, "", date);

                    list.add(row);
                    // The logged array holds NetworkMode.HTTP, the previous best level (1 when
                    // none was saved), the same tag again, and the user level.
                    Object[] objArr = new Object[4];
                    objArr[0] = NetworkMode.HTTP;
                    objArr[1] = maxLevel == null ? 1 : maxLevel;
                    objArr[2] = objArr[0];
                    objArr[3] = userLevel;
                    AppUtils.logEvent("save_update_max_level", objArr);
                }
            }
        } catch (Exception exc) {
            AppUtils.logException(exc);
        }
        // Virtual rows are appended after the sort, so they come after all saved rows rather than
        // in date order.
        rows.addAll(list);

        // create adapter for recyclerView
        adapter = new ItemCountAdapter(rows, defaultMode, this);

        // The save_view layout set above must contain recyclerView.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }


}
