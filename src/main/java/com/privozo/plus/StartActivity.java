/*
 * Drives the game's start screen. onCreate logs startup timing, may reload settings from
 * preferences, loads the most recent saved board, checks once for a Vietnamese locale, picks a
 * random tip, colors and wires the menu links, picks a default mode for small screens on first
 * play, grants a once-a-day bonus and registers a connectivity receiver. Play either offers to
 * resume that board through a dialog or starts GameActivity for a result. That result, the resume
 * flag and the first back press all lead into showRateView, which passes a chain of settings and
 * preference checks before showing the rate popup. The rank, rate and settings panels are built on
 * first use: loadRank requests rankings and updateRankText renders the stored rankResponse for
 * rankMode, with state shared through AppPrefs, App.settings and the static flags.
 */
package com.privozo.plus;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privozo.plus.rank.RankResponse;

import data.GameDatabase;
import app.game.CheckChangeListener;
import app.game.ActivityRunnable;
import app.game.ItemCountAdapter;
import app.game.LevelData;
import app.game.NetworkMode;
import app.game.RankCallback;
import app.game.ResumeDialogClickListener;
import app.game.ServiceClient;
import app.game.StartClickListener;
import app.game.StartDialogClickListener;
import app.prefs.AppPrefs;
import app.ui.NetworkReceiver;
import app.util.AppUtils;

import info.hoang8f.widget.FButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Instance fields hold the overlay views, which are built on first use, and the recent board; the
 * static flags can be read or set without an instance.
 */
public class StartActivity extends BaseActivity {
    /**
     * Set true only at the very end of onCreate, after the package-name check, so it becomes true
     * even when that check has just called finish.
     */
    public static boolean isCreated = false;
    /**
     * Consumed by onResume: when true the rate popup is offered once and the flag is cleared;
     * being static, it can be raised before this activity resumes.
     */
    public static boolean shouldRateOnResume = false;
    /**
     * Turns true in onDestroy, before the superclass teardown runs.
     */
    public boolean isDestroyed = false;

    public StartActivity() {
        // Khởi tạo Handler trên luồng hiện tại (không giữ lại)
        new Handler();
    }

    /**
     * Opens the rank panel, shows the loading state and requests the rank list; the reply comes
     * back through an ActivityRunnable with code 7, wrapped in a RankCallback that also carries
     * the request start time.
     */
    public final void loadRank() {
        // Nếu rank đang tải thì không gọi api lấy rank nữa
        if (rankProgressBar != null && rankProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // Mở view rank lên rồi mới gọi api lấy rank
        rankView.setVisibility(View.VISIBLE);
        // Making the progress bar visible is what the guard above tests, so it has to happen
        // before the request goes out.
        rankProgressBar.setVisibility(View.VISIBLE);
        rankLoadingText.setText(R.string.rank_loading);
        // The empty view is hidden while loading so it does not sit over the loading text.
        rankEmptyView.setVisibility(View.GONE);

        // Callback sau khi lấy rank từ service
        ActivityRunnable rankCallback = new ActivityRunnable(7, this);

        try {
            // Lấy rank online lên
            String url = ServiceClient.settings.serviceRanks;
            // With no rank service URL configured, nothing is requested.
            if (AppUtils.isNotEmpty(url)) {
                // The service URL is a format pattern whose first placeholder is filled with an
                // empty string, e.g. a pattern ending in 'mode=%s' ends in 'mode='; a pattern with
                // no placeholder stays unchanged.
                url = String.format(url, "");
                // The start time is captured just before the request and handed to RankCallback
                // together with the reply target.
                long startTime = System.currentTimeMillis();

                ServiceClient.request(url, new RankCallback(rankCallback, startTime));
            }
        } catch (Exception ex) {
            // Failures while building or sending the request go to recordCrash, unlike the other
            // handlers here, which use logException.
            AppUtils.recordCrash(ex);
        }
    }

    /**
     * Fills the rank list and the player's own rank for the current rankMode from the last
     * RankResponse; it does nothing until a response has been stored in rankResponse.
     */
    public final void updateRankText() {
        try {
            if (rankResponse == null) {
                return;
            }
            rankAdapter.listItems = rankResponse.getListRankModel(rankMode);
            rankAdapter.notifyDataSetChanged();
            int rank = rankResponse.getMyRank(rankMode);
            // A rank of -1 is shown as '100+'; any other value, e.g. 7, is shown as its digits,
            // '7', inside the rank_info string.
            String sRank = (rank == -1 ? "100+" : String.valueOf(rank));
            rankInfoText.setText(String.format(getString(R.string.rank_info), sRank));
        } catch (Exception ex) {
            // Any failure, such as a null adapter or text view, is only logged, and the panel
            // keeps its previous content.
            AppUtils.logException(ex);
        }
    }

    /**
     * Last rank reply; while it is null, updateRankText returns at once.
     */
    public RankResponse rankResponse;
    public View rankProgressBar;
    public int rankLoadTime;
    /**
     * Rank mode key passed to RankResponse for both the list and the player's rank; it starts at
     * "1".
     */
    public String rankMode = "1";
    public int selectedRankTab;
    public ItemCountAdapter rankAdapter;
    public View rankEmptyView;
    public View rankView;
    public View rateView;
    public TextView rankInfoText, rankLoadingText;
    //
    public View tutorialView;
    //
    public ViewGroup settingsView;
    public CheckBox classicCheckBox, animalCheckBox;
    public RadioGroup modeRadioGroup;

    /**
     * Most recent saved board, loaded in onCreate only while play time is low; onClickPlay and
     * onClickContinue clear it, so the resume prompt appears at most once per instance.
     */
    public LevelData recentGame;
    /**
     * Becomes true on the first back press that reaches the exit branch and is never reset here,
     * so every later such press finishes the activity.
     */
    public boolean backPressedOnce = false;

    /**
     * Settings may be reloaded from preferences before any App.settings value below is read, and
     * isCreated is set only after everything else.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_view);

        // Nếu GameActivity bị recreate thì ghi lại sự kiện quay lại Start
        if (GameActivity.recreated) {
            // Clearing the flag makes the event log once per recreation.
            GameActivity.recreated = false;
            AppUtils.logEvent("start_back_from_game_recreate");
        }

        ServiceClient.uploadDevices();
        try {
            // Tính thời gian khởi tạo App
            long time = System.currentTimeMillis() - App.startTime;

            // Milliseconds elapsed since App.startTime are sent as a key/value pair; a send
            // failure is logged and does not skip the slow-start check below.
            Object[] logParams = {"start_init_time", time};
            try {
                ServiceClient.sendLog(logParams);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

            // Nếu thời gian khởi tạo App quá chậm > 3000 milli seconds thì đọc lại settings từ preference
            if (time > 3000) {
                AppUtils.logEvent("start_init_time_slow", NetworkMode.HTTP, time);

                // A slow start, e.g. 3500 ms, replaces App.settings with the copy stored in
                // preferences before any setting is read further down.
                App.settings = Settings.getFromPrefs();
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        //
        try {
            // Chỉ load nếu chưa chơi nhiều hơn startMaxTimePlayToShowRecentGame
            if (AppPrefs.getInstance().getTimePlay() <= App.settings.startMaxTimePlayToShowRecentGame) {
                // Lấy id bàn chơi mới chơi gần nhất (modelId)
                long lastBoardId = AppPrefs.getInstance().prefs.getLong("last_board_model_id", -1);

                // The preference default of -1 means no board was saved; only positive ids are
                // loaded.
                if (lastBoardId > 0) {
                    GameDatabase db = new GameDatabase(this);
                    recentGame = db.loadBoard(lastBoardId);
                    // The database is opened just for this one load and closed right after it.
                    db.close();
                }
            }
        } catch (Exception ex) {
            // Any failure leaves recentGame null, so Play then starts a new game directly.
            AppUtils.logException(ex);
        }
        // Xác định đây là bản Việt Nam hay không?
        // Chỉ chạy một lần khi đến đoạn này lần đầu
        // Mặc định là không phải bản VaiNoi
        AppPrefs pref = AppPrefs.getInstance();
        if (!pref.getBoolean("isSet_isVN", false)) {
            // The marker is written before detection, so even if detection throws, the check never
            // runs again and isVN stays false.
            pref.putBoolean("isSet_isVN", true);

            boolean isVN = false;
            try {
                Locale locale = Locale.getDefault();
                // All four values must match, including display names that depend on the default
                // locale's own language, so e.g. language vi with country US gives false.
                isVN = (locale.getLanguage().equals("vi")
                        && locale.getDisplayLanguage().equals("Tiếng Việt")
                        && locale.getCountry().equals("VN")
                        && locale.getDisplayCountry().equals("Việt Nam"));
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

            App.isVN = isVN;
            pref.putBoolean("isVaiNoi", isVN);

            // The result is logged once with NetworkMode.BOTH, right after it is stored under
            // isVaiNoi.
            AppUtils.logEvent("app_dong_lao", NetworkMode.BOTH, App.isVN);
        }
        // Chỉ lấy ngẫu nhiên trong mảng 5 giá trị song này (5 câu hướng dẫn)
        int[] mangSauHuongDan = new int[]{
                R.string.start_tut_1,
                R.string.start_tut_2,
                R.string.start_tut_3,
                R.string.start_tut_4,
                R.string.start_tut_5
        };
        //
        TextView textViewMessage = findViewById(R.id.textViewMessage);
        // nextInt(5) yields 0 to 4, matching the five array entries.
        textViewMessage.setText(mangSauHuongDan[(new Random()).nextInt(5)]);
        // Nhiều màu cho các button bên trái
        ViewGroup layoutLeft = findViewById(R.id.layoutLeft);
        String[] backgroundColorA = {"#3498db", "#feca57", "#718093"};

        // Each left-side button takes the color at its own index, so button 0 gets the first
        // color; an empty entry would fall back to white.
        for (int i = 0; i < layoutLeft.getChildCount(); i++) {
            FButton f = (FButton) layoutLeft.getChildAt(i);
            String sBackgroundColor = backgroundColorA[i];
            if (!AppUtils.isNotEmpty(sBackgroundColor)) {
                sBackgroundColor = "#ffffff";
            }

            f.setButtonColor(Color.parseColor(sBackgroundColor));
        }
        // Không cần else vì mặc định là cho phép hiển thị
        TextView textViewRank = findViewById(R.id.textViewRank);
        AppUtils.setUnderlinedText(textViewRank, getString(R.string.start_rank));
        // Each StartClickListener here gets its own index: 0 for rank, 1 to 3 for rate, share and
        // feedback, 4 for the settings OK button, 5 and 6 for the rate popup buttons.
        textViewRank.setOnClickListener(new StartClickListener(this, 0));
        // Ẩn nếu không có service rank hoặc thời gian đã chơi < thời gian tối thiểu để hiển thị
        if (!AppUtils.isNotEmpty(App.settings.serviceRanks) || AppPrefs.getInstance().getTimePlay() < App.settings.startMinTimePlayToShowRank) {
            textViewRank.setVisibility(View.GONE);
        }

        TextView textViewRate = findViewById(R.id.textViewRate);
        AppUtils.setUnderlinedText(textViewRate, this.getString(R.string.start_rate));
        textViewRate.setOnClickListener(new StartClickListener(this, 1));
        // Ẩn nút đánh giá nếu đã đánh giá rồi và thời gian đã chơi > 14 ngày
        textViewRate.setVisibility(AppPrefs.getInstance().getInt("numClickRateGame1", 0) <= 0
                || AppPrefs.getInstance().getTimePlay() <= (60 * 60 * 24 * 14) ? View.VISIBLE : View.GONE);

        TextView textViewShare = findViewById(R.id.textViewShare);
        AppUtils.setUnderlinedText(textViewShare, getString(R.string.start_share));
        textViewShare.setOnClickListener(new StartClickListener(this, 2));

        TextView textViewFeedback = findViewById(R.id.textViewFeedback);
        AppUtils.setUnderlinedText(textViewFeedback, getString(R.string.start_feedback));
        textViewFeedback.setOnClickListener(new StartClickListener(this, 3));
        //
        if (AppPrefs.getInstance().getTimePlay() <= 1) {
            // Kích thước màn hình
            float length;
            try {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                float widthDpi = dm.xdpi;
                float heightDpi = dm.ydpi;
                float widthInches = widthPixels / widthDpi;
                float heightInches = heightPixels / heightDpi;

                // Diagonal from pixel size over density: a 720x1280 screen at 320 dpi is 2.25 by 4
                // inches, about 4.59 inches across, so the mode stays unchanged.
                length = (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            } catch (Exception ex) {
                AppUtils.logException(ex);
                // The fallback of 5 inches is above the 4.5 threshold, so a failed measurement
                // never switches the mode.
                length = 5;
            }

            if (length <= 4.5) {
                // Screens of 4.5 inches or less get mode 2.
                AppPrefs.getInstance().setMode(2);
            }
        }
        //
        AppPrefs prefd = AppPrefs.getInstance();
        String keyName = "lastDateTimeOpenGame";
        // Ngày giờ lần cuối cùng mở App
        String last = prefd.prefs.getString(keyName, "");
        // Ngày giờ hiện tại
        String current = (new SimpleDateFormat("yyyyMMdd", Locale.US))
                .format(new Date());
        // Chỉ cho mở thêm nếu không phải mở cùng 1 ngày
        final boolean ADD_MORE = !current.equals(last);

        if (ADD_MORE) {
            // Today's date is saved first, so the bonus is granted once per calendar day.
            prefd.putString(keyName, current);

            // Cho thêm thời gian chơi
            prefd = AppPrefs.getInstance();
            keyName = "numBonusTimePlay";
            // The bonus time count starts from a default of 5, so the first grant stores 6 and the
            // next day's grant stores 7.
            prefd.putInt(
                    keyName,
                    prefd.getInt(keyName, 5) + 1
            );

            // Cho thêm số lần Gợi ý miễn phí
            prefd = AppPrefs.getInstance();
            keyName = "numHelpFree";
            // Free hints start from a default of 10 and rise by 2, so the first grant stores 12.
            prefd.putInt(
                    keyName,
                    prefd.getInt(keyName, 10) + 2
            );
        }
        // Khởi tạo Receiver check network
        receiver = new NetworkReceiver(this);
        // Connectivity change broadcasts are delivered to NetworkReceiver from here on.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //
        if (!this.getPackageName().equals("com.privozo.plus")) {
            AppUtils.logEvent("start_clone");
            // A different package name finishes the activity, but the rest of onCreate still runs,
            // including setting isCreated.
            finish();
        }

        isCreated = true;
    }

    @Override
    public final void onDestroy() {
        // Logs how long the activity lived since createdAt, in milliseconds.
        AppUtils.logEvent("start_on_destroy", NetworkMode.HTTP, System.currentTimeMillis() - createdAt);

        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Chỉ khôi phục trạng thái khi settings cho phép
        if (App.settings != null
                && App.settings.isCallOnRestoreInstanceState) {
            // The superclass restores the saved view state only when isCallOnRestoreInstanceState
            // is set; otherwise the views keep the state onCreate gave them.
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before showing, so each raise offers the popup only once, even if
        // showRateView declines.
        if (shouldRateOnResume) {
            // Hiển thị popup đánh giá
            shouldRateOnResume = false;
            showRateView("on_resume");
        }
    }

    @Override
    public final void onBackPressed() {
        AppUtils.logEvent("start_on_back_pressed");

        // Order of checks: an open rate popup swallows back with no action, then the settings and
        // tutorial overlays close one per press; only when none is open does back reach the exit
        // path.
        if (rateView != null && rateView.getVisibility() == View.VISIBLE) {
            // Popup đánh giá
        } else if (settingsView != null && settingsView.getVisibility() == View.VISIBLE) {
            // Popup thiết lập chơi
            settingsView.setVisibility(View.GONE);
        } else if (tutorialView != null && tutorialView.getVisibility() == View.VISIBLE) {
            // Hướng dẫn chơi
            tutorialView.setVisibility(View.GONE);
        } else {
            // Back lần đầu tiên thì hiện rate
            if (!backPressedOnce) {
                // Đánh dấu đã back rồi
                backPressedOnce = true;
                // The first press finishes only when the rate popup is not shown; once it is
                // shown, the next press is swallowed by the first branch.
                if (showRateView("on_back_pressed")) {
                    return;
                }
            }

            // Back lần 2 thì thoát
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code Play uses to launch GameActivity, so returning from a game
        // offers the rate popup, subject to its checks.
        if (requestCode == 100) {
            showRateView("on_activity_result");
        }
    }

    // Click Play
    public void onClickPlay(View view) {
        AppUtils.logEvent("start_button_play", NetworkMode.HTTP, System.currentTimeMillis() - createdAt);

        // Nếu chơi phiên trước chưa lâu thì hỏi có muốn tiếp tục không
        if (AppPrefs.getInstance().getTimePlay() < App.settings.startMaxTimePlayToShowRecentGame && recentGame != null) {
            try {
                String sLevel = getString(R.string.level);
                String sScore = getString(R.string.score);
                String sMode = getString(R.string.mode);
                // Builds a summary such as '(Level: 12, Score: 3400, Mode: <difficulty name>)'
                // from recentGame, using the localized labels.
                String string = "("
                        + sLevel + ": " + recentGame.level + ", "
                        + sScore + ": " + recentGame.score
                        + ", "
                        + sMode + ": " + getDifficultyName(recentGame.mode)
                        + ")";
                LevelData g = recentGame;
                int mode = g.mode;
                // The board is packed into a Bundle and handed, with its mode, to
                // ResumeDialogClickListener for the continue button.
                Bundle bundle = AppUtils.toBundle(g);
                // Hiển thị hộp thoại hỏi có muốn chơi tiếp không
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = String.format(getString(R.string.start_recent_game_message), string);

                // The dialog cannot be cancelled, so the player has to pick one of its three
                // buttons.
                builder.setTitle(R.string.start_recent_game_title)
                        .setMessage(message)
                        .setNeutralButton(R.string.start_recent_game_save_activity, new StartDialogClickListener(this, 0))
                        .setNegativeButton(R.string.start_recent_game_new_game, new StartDialogClickListener(this, 1))
                        .setPositiveButton(R.string.start_recent_game_continue, new ResumeDialogClickListener(this, mode, bundle))
                        .setCancelable(false)
                        .show();

                // Cleared after showing, so the next Play tap starts a game directly.
                recentGame = null;

                return;
            } catch (Exception ex) {
                // If building the dialog fails, the code falls through and starts a new game
                // instead.
                AppUtils.logException(ex);
            }
        }
        // Bắt đầu chơi
        Intent intent = new Intent(StartActivity.this, GameActivity.class);
        intent.putExtra("GameActivity", "StartActivity");

        // The launch timestamp is stored on GameActivity before it is started.
        GameActivity.startTime = System.currentTimeMillis();
        // Request code 100 is the value onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    public void onClickContinue(View view) {
        AppUtils.logEvent("start_button_continue", NetworkMode.HTTP, System.currentTimeMillis() - createdAt);

        // Opening the save list drops the resume offer for this instance.
        recentGame = null;
        startActivity(new Intent(StartActivity.this, SaveActivity.class));
    }

    public void onClickSettings(View view) {
        AppUtils.logEvent("start_button_settings");

        // Khởi tạo View nếu lần đầu click vào
        if (settingsView == null) {
            // Views and listeners are bound only on the first open; later calls just show the
            // panel.
            settingsView = findViewById(R.id.startViewSettings);
            classicCheckBox = findViewById(R.id.checkBoxClassic);
            animalCheckBox = findViewById(R.id.checkBoxAnimal);
            modeRadioGroup = findViewById(R.id.radioGroupMode);

            classicCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
            animalCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
            // Default checked
            if (App.isVN) {
                int image = AppPrefs.getInstance().getInt("image", 1);

                // This condition is true only for image 2 or 3, which check the animal box; 1 or
                // any other value checks classic.
                if ((image == 1 || image == 2 || image == 3) && image != 1) {
                    animalCheckBox.setChecked(true);
                } else {
                    classicCheckBox.setChecked(true);
                }
            } else {
                // Khi không phải bản Việt Nam
                animalCheckBox.setChecked(true);
                try {
                    // When App.isVN is false, the first two children of the settings panel are
                    // hidden and animal stays checked.
                    settingsView.getChildAt(0).setVisibility(View.GONE);
                    settingsView.getChildAt(1).setVisibility(View.GONE);
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
            // Default checked
            for (int i = 0; i < modeRadioGroup.getChildCount(); i++) {
                String tag = modeRadioGroup.getChildAt(i).getTag().toString();
                int mode;
                try {
                    mode = Integer.parseInt(tag);
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                    // An unparsable tag becomes -1, which matches no stored mode unless getMode
                    // returns -1.
                    mode = -1;
                }

                // The first radio button whose numeric tag equals the stored mode is checked, e.g.
                // tag '2' after a small screen set mode 2.
                int modeSetting = AppPrefs.getInstance().getMode();
                if (mode == modeSetting) {
                    ((RadioButton) modeRadioGroup.getChildAt(i)).setChecked(true);

                    break;
                }
            }
            FButton okButton = findViewById(R.id.viewSettings_buttonOk);
            okButton.setOnClickListener(new StartClickListener(this, 4));
            AppUtils.setButtonsWhite(okButton);
        }
        // Hiển thị View thiết lập
        settingsView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the rate popup is made visible. Unless startViewRate_force is set,
     * each check below can refuse it: showing disabled, limited to the VN locale, already rated,
     * offline, rated from game over, level and play-time thresholds, too many Later taps, and the
     * Later cooldown. Any exception is logged and gives false.
     */
    public final boolean showRateView(String who) {
        AppUtils.logEvent("start_view_rate", NetworkMode.BOTH, who);

        try {
            // Ép hiển thị
            if (!App.settings.startViewRate_force) {
                // Không cho phép hiển thị
                if (!App.settings.startViewRate_isShow) {
                    return false;
                }
                // Chỉ hiển thị với bản Việt Nam
                if (App.settings.startViewRate_isShowIfIsVN
                        && !App.isVN) {
                    return false;
                }
                // Đã đánh giá rồi
                if (AppPrefs.getInstance().getInt("numClickRateGame1", 0) > 0) {
                    return false;
                }
                if (!App.isOnline) {
                    return false;
                }
                //
                if (AppPrefs.getInstance().getBoolean("gameOverClickRate", false)) {
                    return false;
                }
                // reduced marks that some mode has reached its forcing level; it lets the level
                // check pass and switches the time threshold to startViewRate_minTimePlayForce.
                boolean reduced = false;
                // Đạt 1 trong n mode min level thì cho hiển thị đánh giá luôn mà không check
                // startViewRate_minTimePlay
                for (Map.Entry<Integer, Integer> entry : App.settings.startViewRate_mapModeWithMinLevelForce.entrySet()) {
                    // Map keys are modes and values are minimum levels; one mode at or above its
                    // level is enough, e.g. {1: 20} passes once mode 1 is at level 20.
                    if (AppPrefs.getInstance().getLevel(entry.getKey()) >= entry.getValue()) {
                        reduced = true;

                        break;
                    }
                }
                // Phải có ít nhất 1 mode thỏa min level (hoặc đạt điều kiện ép) mới bắt đầu tính min time play
                boolean reachedMinLevel = false;
                for (Map.Entry<Integer, Integer> entry : App.settings.startViewRate_mapModeWithMinLevel.entrySet()) {
                    if (AppPrefs.getInstance().getLevel(entry.getKey()) >= entry.getValue()) {
                        reachedMinLevel = true;

                        break;
                    }
                }
                if (!reachedMinLevel && !reduced) {
                    return false;
                }

                // Đã chơi ít nhất **/** phút thì hiển thị đánh giá
                int currentTimePlay = AppPrefs.getInstance().getTimePlay();
                // A play time of 0 skips this check; otherwise, e.g., 300 against a threshold of
                // 600 refuses the popup.
                if (currentTimePlay > 0 && currentTimePlay < (reduced ? App.settings.startViewRate_minTimePlayForce : App.settings.startViewRate_minTimePlay)) {
                    return false;
                }

                // Số lần click Để sau
                int numClickRate = AppPrefs.getInstance().getInt("numClickRateGameLater", 0);
                // Ten or more Later taps stop the popup for good, unless the force flag is set.
                if (numClickRate >= 10) {
                    return false;
                }

                // Time since the last Later tap; with no tap recorded, the stored 0 makes this the
                // full current time, so the cooldown passes.
                int deltaTime = (AppUtils.currentTimeSeconds() - AppPrefs.getInstance().getInt("lastTimeClickRateGameLater", 0));
                // The cooldown is looked up by how many times Later was tapped and defaults to
                // 86,400 when missing; e.g. 2 taps with 3,600 since the last one and no map entry
                // refuses the popup.
                Integer maxDeltaTime = App.settings.startViewRate_deltaTimeClickRateGameLater.get(numClickRate);
                if (maxDeltaTime == null) {
                    maxDeltaTime = (60 * 60 * 24);
                }

                // A difference of zero or less, such as a stored time ahead of the clock, does not
                // block.
                if (deltaTime > 0 && deltaTime < maxDeltaTime) {
                    return false;
                }
            }

            // View rate
            if (rateView == null) {
                // The popup is built once; its text embeds the free-hint and bonus-time amounts
                // from settings, and its buttons use StartClickListener indices 5 and 6.
                rateView = findViewById(R.id.startViewRate);

                // Content
                TextView viewRate_textViewContent = rateView.findViewById(R.id.startViewRate_textViewContent);

                String content = String.format(getString(R.string.start_view_rate_content),
                        App.settings.startViewRate_numHelpFree,
                        App.settings.startViewRate_numBonusTime
                );
                viewRate_textViewContent.setText(content);

                // Nút Yes
                FButton viewRate_buttonYes = rateView.findViewById(R.id.viewRate_buttonYes);
                viewRate_buttonYes.setOnClickListener(new StartClickListener(this, 5));

                // Nút No
                FButton viewRate_buttonNo = rateView.findViewById(R.id.viewRate_buttonNo);
                viewRate_buttonNo.setOnClickListener(new StartClickListener(this, 6));

                // Set màu trắng cho Button
                AppUtils.setButtonsWhite(viewRate_buttonYes, viewRate_buttonNo);
            }

            // Ghi lại lần hiển thị
            AppUtils.logEvent("start_view_rate_visible", NetworkMode.BOTH, who);
            // Hiển thị popup đánh giá
            rateView.setVisibility(View.VISIBLE);

            // Returning true tells callers such as onBackPressed that the popup has taken over.
            return true;
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        // Reached only after an exception.
        return false;
    }
}
