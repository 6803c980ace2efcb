/*
 * Runs one session of a tile-matching board game with a countdown, help hints, overlays and ad
 * hooks. onCreate reads the mode and settings from AppPrefs and restores progress from a
 * GameDatabase row or an intent bundle. It then posts an ActivityRunnable onto the board
 * container. Each overlay view is looked up and wired to numbered ButtonClickListener codes the
 * first time it is shown. Play time runs through a CountdownTask: every stop clears its running
 * flag, and every restart creates a new task from the progress bar's value. saveBoardState writes
 * progress to the database and keeps the row id in prefs, and onCreate reads that id back when
 * startup is slow.
 */
package com.privozo.plus;

import static app.game.NetworkMode.BOTH;
import static app.game.NetworkMode.HTTP;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.prefs.AppPrefs;
import common.MediaHolder;

import data.GameDatabase;

import app.game.ActionClickListener;
import app.game.ActivityRunnable;
import app.game.BoardLayout;
import app.game.BoardView;
import app.game.ButtonClickListener;
import app.game.CheckChangeListener;
import app.game.CountdownTask;
import app.game.LevelData;
import app.game.OverlayType;
import app.game.MoveResult;
import app.game.ServiceClient;
import app.game.SoundEffects;

import app.image.AnimationFactory;

import info.hoang8f.widget.FButton;

import java.text.MessageFormat;
import java.util.ArrayList;

import app.ui.NetworkReceiver;

import app.util.AppUtils;

public class GameActivity extends BaseGame {

    /**
     * Start timestamp in milliseconds, set outside this class; onCreate subtracts it from the
     * current time to measure how long the game screen took to open.
     */
    public static long startTime;
    /**
     * Set when this activity is created while StartActivity.isCreated is false; it is then
     * attached to the init-time logs.
     */
    public static boolean recreated;

    /**
     * isActive is cleared by showPauseView and set by resumeGame, and onPause auto-pauses only
     * while it is true; skipPauseHandling makes onPause skip both the pause and the music
     * handling.
     */
    public boolean isActive = true, skipPauseHandling;

    /**
     * gameMode picks the board size in onCreate, and imageMode is limited to 1 to 3.
     */
    public int score, gameMode = 1, imageMode = 2;
    /**
     * helpCount holds the per-level helps, which restartBoard resets to 5; freeHelpCount and
     * bonusTimeCount come from prefs and are written back in onStop.
     */
    public int helpCount = 5, freeHelpCount, bonusTimeCount;
    public int bonusTimeUsed, tickCount, rows = 9, columns = 16;
    /**
     * lastPauseAdTime is in seconds from AppUtils.currentTimeSeconds and throttles the
     * interstitial shown on pause.
     */
    public int lastPauseAdTime, level = 1, lastGameOverAdTime;
    /**
     * boardModelId is the database row of the saved board; a value of zero or below means no row
     * exists yet, so saveBoardState inserts one.
     */
    public long levelUpTime, boardModelId = -1, pauseStartTime;
    public Bundle savedState;
    public GameDatabase gameDb;
    public View rightLayout;
    public ImageView pauseImage;
    public TextView helpText, levelText, scoreText, offerText, nextBoardTitleText;
    public TextView exitContent1Text, exitContent2Text;
    public FButton rateButton, offerButton, bonusTimeButton;
    public SwitchCompat autoPlaySwitch;
    public RatingBar ratingBar;
    //布局
    public View exitView;
    public View pauseView;
    public View rewardView;
    public View cheatView;
    public View replayView;
    public View gameOverView;
    public View nextBoardView;
    public CountdownTask countdownTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and the recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.game_view);
        if (!StartActivity.isCreated) {
            AppUtils.logEvent("game_recreate", BOTH, savedInstanceState != null);
            recreated = true;
        }
        try {
            // Milliseconds since startTime. Over 3000 ms the settings are reloaded from prefs, and
            // over 10000 ms the last saved board is loaded from the database.
            final long initTime = System.currentTimeMillis() - startTime;
            try {
                ServiceClient.sendLog(new Object[]{"game_init_time", initTime, recreated});
            } catch (final Exception e) {
                AppUtils.logException(e);
            }
            if (initTime > 3000L) {
                AppUtils.logEvent("game_init_time_slow", HTTP, initTime, BOTH, recreated);
                App.settings = Settings.getFromPrefs();
                App.settings.setAdsType();
            }
            if (initTime > 10_000L) {
                // Reads the row id that saveBoardState stored in prefs.
                final long id = AppPrefs.getInstance().prefs.getLong("last_board_model_id", -1L);
                if (id > 0) {
                    if (gameDb == null)
                        gameDb = new GameDatabase(GameActivity.this);
                    LevelData levelData = gameDb.loadBoard(id);
                    if (levelData != null) {
                        AppUtils.logEvent("game_recreate_get_state", HTTP, initTime, BOTH, recreated);
                        AppPrefs.getInstance().setMode(levelData.mode);
                        savedState = AppUtils.toBundle(levelData);
                    }
                }
            }
        } catch (final Exception e) {
            AppUtils.logException(e);
        }
        //初始化布局UI
        topLayout = findViewById(R.id.layoutRoot);
        rightLayout = findViewById(R.id.layoutRight);
        levelText = findViewById(R.id.textViewLevel);
        progressBar = findViewById(R.id.progressBar);
        scoreText = findViewById(R.id.textViewScore);
        bottomLayout = findViewById(R.id.layoutBoard);
        helpText = findViewById(R.id.textViewHelp);
        pauseImage = findViewById(R.id.imageViewPause);
        soundImage = findViewById(R.id.imageViewSound);
        mediaImage = findViewById(R.id.imageViewMedia);
        mediaImage.setVisibility(App.isVN && AppPrefs.getInstance().getTimePlay() > 86400 ? View.VISIBLE : View.GONE);
        findViewById(R.id.imageButtonCheat).setVisibility(View.GONE);
        try {
            if (App.settings.adsEnable)
                switch (App.settings.adsType) {
                    case "ads_unity":
                        break;
                    case "ads_fan":
                        break;
                    case "ads_ironSource":
                        break;
                }
        } catch (final Exception e) {
            AppUtils.logException(e);
        }

        gameMode = AppPrefs.getInstance().getMode();
        int image = AppPrefs.getInstance().getInt("image", 1);
        // Any stored image value outside 1 to 3 falls back to 1.
        imageMode = (image == 1 || image == 2 || image == 3)
                ? image : 1;
        // Mode to grid size: 1 gives 9x16, 2 gives 8x14, 3 gives 6x10, 4 gives 6x8, and any other
        // mode gives 7x12 (rows x columns).
        rows = gameMode == 1 ? 9 :
                gameMode == 2 ? 8 :
                        gameMode == 3 || gameMode == 4 ? 6 : 7;
        columns = gameMode == 1 ? 16 :
                gameMode == 2 ? 14 :
                        gameMode == 3 ? 10 :
                                gameMode == 4 ? 8 : 12;
        freeHelpCount = AppPrefs.getInstance().getInt("numHelpFree", 10);
        bonusTimeCount = AppPrefs.getInstance().getInt("numBonusTimePlay", 5);
        // May already be open from the slow-start branch above.
        if (gameDb == null)
            gameDb = new GameDatabase(GameActivity.this);
        soundEffects = new SoundEffects(GameActivity.this);
        mediaHolder = new MediaHolder(GameActivity.this);
        soundEnabled = AppPrefs.getInstance().getBoolean("sound", true);
        effectEnabled = AppPrefs.getInstance().getBoolean("effect", true);
        if (!soundEnabled) {
            AnimationFactory.getInstance().load(R.drawable.soundmute).into(soundImage);
        }
        // Music starts only when effects are on and the media icon is visible; otherwise the muted
        // effect icon is shown and the player is not started.
        if (effectEnabled && mediaImage.getVisibility() == View.VISIBLE) {
            final MediaPlayer player = mediaHolder.player;
            if (player != null)
                player.start();
        } else {
            AnimationFactory.getInstance().load(R.drawable.soundeffectmute).into(mediaImage);
        }

        Intent intent = getIntent();
        String from = intent.getStringExtra("GameActivity");
        if (savedState == null) {
            savedState = intent.getBundleExtra("state");
        }

        //从state中获取游戏进度
        if (savedState != null) {
            // The restored id, level, score and help count replace the field defaults, whether
            // they came from the database or from the intent.
            boardModelId = savedState.getInt("id");
            level = savedState.getInt("level");
            score = savedState.getInt("score");
            helpCount = savedState.getInt("help");
        }
        AppUtils.logEvent("game_init", BOTH, App.settings.adsEnable, BOTH, App.settings.adsType, BOTH, gameMode, BOTH, imageMode,
                HTTP, freeHelpCount, HTTP, bonusTimeCount, BOTH, soundEnabled, BOTH, effectEnabled, BOTH, from, BOTH, savedState != null, HTTP, level);
        receiver = new NetworkReceiver(GameActivity.this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(receiver, intentFilter);

        // Runs after the container has been attached and laid out, so its width and height are
        // known; createBoardView derives the cell size from them.
        bottomLayout.post(new ActivityRunnable(8, this));
    }

    //完成ok键按钮
    public static void setupYesNoButtons(View v, ButtonClickListener yesClick, ButtonClickListener noClick) {
        final FButton buttonYes = v.findViewById(R.id.buttonYes);
        final FButton buttonNo = v.findViewById(R.id.buttonNo);
        buttonYes.setOnClickListener(yesClick);
        buttonNo.setOnClickListener(noClick);
        AppUtils.setButtonsWhite(buttonYes, buttonNo);
    }

    /**
     * Looks up and wires the cheat overlay only on its first use. ActionClickListener codes 0, 1
     * and 2 pair with the bonus-time, free-help and time-remaining inputs.
     */
    public void onClickCheat(View v) {
        //显示cheat按钮及初始化
        if (cheatView == null) {
            cheatView = findViewById(R.id.gameViewCheat);
            cheatView.findViewById(R.id.imageViewClose).setOnClickListener(new ButtonClickListener(GameActivity.this, 8));
            EditText bonusTimeEditText = cheatView.findViewById(R.id.editTextNumBonusTime);
            cheatView.findViewById(R.id.buttonNumBonusTime).setOnClickListener(new ActionClickListener(this, bonusTimeEditText, 0));
            EditText helpFreeEditText = cheatView.findViewById(R.id.editTextNumHelpFree);
            cheatView.findViewById(R.id.buttonNumHelpFree).setOnClickListener(new ActionClickListener(this, helpFreeEditText, 1));
            EditText timeRemainEditText = cheatView.findViewById(R.id.editTextTimeRemain);
            cheatView.findViewById(R.id.buttonTimeRemain).setOnClickListener(new ActionClickListener(this, timeRemainEditText, 2));
            cheatView.findViewById(R.id.buttonNextBoard).setOnClickListener(new ButtonClickListener(GameActivity.this, 9));
            autoPlaySwitch = cheatView.findViewById(R.id.switchAutoPlay);
            autoPlaySwitch.setOnCheckedChangeListener(new CheckChangeListener(GameActivity.this, 2));
            cheatView.findViewById(R.id.buttonForceReCreate).setOnClickListener(new ButtonClickListener(GameActivity.this, 10));
        }
        cheatView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the board has input disabled. Per-level helps are used before free ones,
     * and each use updates the "paid+free" label and animates the pair held at index 1 of the hint
     * list.
     */
    public void onClickHelp(View v) {
        //点击帮助键
        if (boardView.inputEnabled) {
            final GameActivity activity = boardView.activity;
            if (activity.helpCount > 0) {
                AppUtils.logEvent("game_use_help", BOTH, activity.gameMode, BOTH, activity.imageMode, HTTP, activity.level);
                activity.helpCount--;
                activity.updateHelpText();
                //计算最近的可达相同点
                ArrayList<MoveResult> hint = boardView.model.findHint();
                boardView.animatePair(hint.get(1).first, hint.get(1).second);
            } else if (activity.freeHelpCount > 0) {
                AppUtils.logEvent("game_use_help_free", BOTH, activity.gameMode, BOTH, activity.imageMode, HTTP, activity.level);
                activity.freeHelpCount--;
                activity.updateHelpText();
                //计算最近的可达相同点
                ArrayList<MoveResult> hint = boardView.model.findHint();
                boardView.animatePair(hint.get(1).first, hint.get(1).second);
            } else {
                // With no helps left, the reward overlay is offered only if rewarded ads are
                // enabled for one of the three listed ad types; otherwise a toast explains the
                // failure.
                if (App.settings.adsEnable && App.settings.isShowRewardedAds && (App.settings.adsType.equals("ads_unity") || App.settings.adsType.equals("ads_fan") || App.settings.adsType.equals("ads_ironSource"))) {//展示奖励画面
                    AppUtils.logEvent("game_view_reward_visible");
                    if (activity.rewardView == null)
                        setupYesNoButtons(activity.rewardView = activity.findViewById(R.id.gameViewReward), new ButtonClickListener(activity, 14), new ButtonClickListener(activity, 15));
                    activity.rewardView.setVisibility(View.VISIBLE);
                } else {//Toast显示提示
                    AppUtils.logEvent("game_view_reward_invisible");
                    String text = activity.getString(R.string.game_help_fail);
                    // Cancelling the previous toast stops repeated taps from queuing several long
                    // toasts.
                    if (activity.toast != null)
                        activity.toast.cancel();
                    activity.toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
                    activity.toast.show();
                }
            }
        }
    }

    /**
     * The flag and icon flip first, but play or pause depends on the player's actual state, not on
     * the new flag value.
     */
    public void onClickMedia(View v) {
        //点击音效媒体
        AppUtils.logEvent("game_button_media", BOTH, effectEnabled);
        effectEnabled = !effectEnabled;
        AnimationFactory.getInstance().load(effectEnabled ? R.drawable.soundeffect : R.drawable.soundeffectmute).into(mediaImage);
        final MediaPlayer player = mediaHolder.player;
        if (player != null && player.isPlaying()) {
            player.pause();
        } else {
            if (player != null)
                player.start();
        }
    }

    public void onClickPause(View v) {
        //点击暂停键
        AppUtils.logEvent("game_button_pause");
        showPauseView();
        final boolean showBanner = App.settings.adsEnable && App.settings.isShowBannerAd;
        AppUtils.logEvent("game_banner", BOTH, "pause", BOTH, App.settings.adsType, BOTH, showBanner);
        // Example: last ad at 1000 s, interval 60, now 1070 gives 70 > 60, so the ad shows if
        // tickCount has also passed gameViewPause_numTick. A negative gap, from a clock moved
        // back, also allows the ad.
        final int sinceLastAd = AppUtils.currentTimeSeconds() - lastPauseAdTime;
        if ((sinceLastAd < 0 || sinceLastAd > App.settings.intervalInterstitialClickPause) &&
                App.settings.isShowInterstitialAdWhenClickPauseGame && tickCount > App.settings.gameViewPause_numTick) {
            lastPauseAdTime = AppUtils.currentTimeSeconds();
            showInterstitialAd("button_pause");
        }
    }

    public void onClickSound(View v) {
        //点击音效
        AppUtils.logEvent("game_button_sound", BOTH, soundEnabled);
        soundEnabled = !soundEnabled;
        AnimationFactory.getInstance().load(soundEnabled ? R.drawable.sound : R.drawable.soundmute).into(soundImage);
    }

    public void onClickExit(View v) {
        //点击退出键
        AppUtils.logEvent("game_button_exit");
        showExitView();
    }

    public void onClickReplay(View v) {
        //点击重启关卡键
        AppUtils.logEvent("game_button_replay");
        if (replayView == null) {
            setupYesNoButtons(replayView = findViewById(R.id.gameViewReplay), new ButtonClickListener(this, 6), new ButtonClickListener(this, 7));
        }
        replayView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        AppUtils.logEvent("game_on_back_pressed");
        //确认画面或下一关画面显示时忽略返回键
        if (gameOverView != null && gameOverView.getVisibility() == View.VISIBLE) {
        } else if (nextBoardView != null && nextBoardView.getVisibility() == View.VISIBLE) {
        } else {
            final View[] views = {rewardView, replayView, exitView, cheatView};
            boolean isTouch = true;
            for (int i = 0; i < 4; ++i) {
                View view = views[i];
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    isTouch = false;
                    break;
                }
            }
            if (isTouch) {
                if (pauseView != null && pauseView.getVisibility() == View.VISIBLE)
                    resumeGame();
                else showExitView();
            }
        }
    }

    /**
     * Wires the resume button to code 11 and the rate button to code 12. The field rateButton is
     * kept because showPauseView toggles its visibility on every pause.
     */
    private void createPauseView() {
        pauseView = findViewById(R.id.gameViewPause);
        FButton resumeButton = pauseView.findViewById(R.id.viewPause_buttonResume);
        resumeButton.setOnClickListener(new ButtonClickListener(GameActivity.this, 11));
        rateButton = pauseView.findViewById(R.id.viewPause_buttonRate);
        rateButton.setOnClickListener(new ButtonClickListener(GameActivity.this, 12));
        AppUtils.setButtonsWhite(resumeButton, rateButton);
    }

    public final void showPauseView() {
        //展示暂停画面
        pauseStartTime = System.currentTimeMillis();
        isActive = false;
        if (rewardView != null && rewardView.getVisibility() == View.VISIBLE)
            rewardView.setVisibility(View.GONE);
        if (pauseView == null)
            createPauseView();
        // The rate button needs the device online and the level threshold reached. On top of that,
        // the game must not yet be rated or the play time must still be under its threshold.
        if (App.isOnline && level >= App.settings.gamePauseViewRate_level && (!AppPrefs.getInstance().getBoolean("gameTextRate", false) ||
                AppPrefs.getInstance().getTimePlay() < App.settings.gamePauseViewRate_timePlay)) {
            AppUtils.logEvent("game_view_pause_button_rate_visible");
            rateButton.setVisibility(View.VISIBLE);
        } else {
            rateButton.setVisibility(View.GONE);
        }
        pauseView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        AnimationFactory.getInstance().load(R.drawable.pause).into(pauseImage);
        // Clearing running stops the countdown; the remaining time stays in the progress bar, and
        // resumeGame starts a new task from it.
        if (countdownTask != null)
            countdownTask.running = false;
    }

    /**
     * Expects showPauseView to have run first, since it hides pauseView without a null check.
     */
    public final void resumeGame() {
        AppUtils.logEvent("game_do_logic_resume", HTTP, System.currentTimeMillis() - pauseStartTime);
        isActive = true;
        AnimationFactory.getInstance().load(R.drawable.play).into(pauseImage);
        pauseView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        startProgress(progressBar.getProgress());
    }

    private void createExitView() {
        exitView = findViewById(R.id.gameViewExit);
        setupYesNoButtons(exitView, new ButtonClickListener(this, 0),
                new ButtonClickListener(this, 1));
        exitContent1Text = exitView.findViewById(R.id.viewExit_textViewContent1);
        exitContent2Text = exitView.findViewById(R.id.viewExit_textViewContent2);
    }

    /**
     * The two auto-save hint lines show only when the score is non-zero and fewer than 10 exits
     * have shown them. Example: a stored count of 9 shows them and stores 10, and later exits hide
     * them. A zero score leaves them hidden and the count unchanged.
     */
    public final void showExitView() {
        if (exitView == null)
            createExitView();
        boolean exitFirst = true;
        if (score != 0) {
            final int hideTextCount = AppPrefs.getInstance().getInt("isHideTextAutoSaveWhenExit", 0);
            if (hideTextCount >= 10) {
                exitFirst = true;
            } else {
                exitFirst = false;
                AppPrefs.getInstance().putInt("isHideTextAutoSaveWhenExit", hideTextCount + 1);
            }
        }
        exitContent1Text.setVisibility(exitFirst ? View.GONE : View.VISIBLE);
        exitContent2Text.setVisibility(exitFirst ? View.GONE : View.VISIBLE);
        exitView.setVisibility(View.VISIBLE);
    }

    /**
     * Skips a fresh game at level 1 with score 0. An existing row is updated, and if the update
     * reports failure a new row is inserted. A failed insert returning -1 leaves the id unchanged.
     * The final id goes to prefs for the slow-start restore in onCreate. Exceptions are logged,
     * not thrown.
     */
    public final void saveBoardState() {
        try {
            if (score != 0 || level != 1) {
                if (boardView != null) {
                    final String matrix = boardView.getBoardMatrix();
                    int remainTime = progressBar.getProgress();
                    // While the next-board overlay is showing, level has already been raised, so
                    // the saved time is the new level's full delay in progress units rather than
                    // what was left.
                    if (nextBoardView != null && nextBoardView.getVisibility() == View.VISIBLE)
                        remainTime = AppUtils.getDelay(gameMode, level) * 10;
                    if (boardModelId > 0L)
                        if (!gameDb.updateBoard(boardModelId, level, remainTime, score, helpCount, matrix))
                            boardModelId = gameDb.insertBoard(gameMode, level, remainTime, score, helpCount, matrix);
                    if (boardModelId <= 0L) {
                        final long id = gameDb.insertBoard(gameMode, level, remainTime, score, helpCount, matrix);
                        if (id != -1L)
                            boardModelId = id;
                    }
                    AppPrefs.getInstance().prefs.edit().putLong("last_board_model_id", boardModelId).apply();
                }
            }
        } catch (final Exception e) {
            AppUtils.logException(e);
        }
    }

    //开启游戏之前的准备
    public final BoardView createBoardView() {
        // Layout is computed once and reused for later boards. Cells are square, with the side set
        // to the smaller of width/columns and height/rows. Example: a 1000x900 container with 16x9
        // cells gives 62 and 100, so 62; marginX = (1000-992)/2 = 4 and marginY = (900-558)/2 =
        // 171.
        if (boardLayout == null) {
            boardLayout = new BoardLayout();
            int parentWidth = bottomLayout.getWidth();
            int parentHeight = bottomLayout.getHeight();
            try {
                //面板上到达的行列自适应缩放大小
                int cellSize1 = parentWidth / columns;
                int cellSize2 = parentHeight / rows;
                if (cellSize2 <= cellSize1) {
                    boardLayout.cellWidth = cellSize2;
                    boardLayout.cellHeight = cellSize2;
                } else {
                    boardLayout.cellWidth = cellSize1;
                    boardLayout.cellHeight = cellSize1;
                }
                //居中
                boardLayout.marginX = (parentWidth - boardLayout.cellWidth * columns) / 2f;
                boardLayout.marginY = (parentHeight - boardLayout.cellHeight * rows) / 2f;
                //偏移
                boardLayout.originX = bottomLayout.getX() + boardLayout.marginX;
                boardLayout.originY = bottomLayout.getY() + boardLayout.marginY;
            } catch (final Exception e) {
                AppUtils.logException(e);
            }
        }
        //设置随机数种子，从而保证在关闭游戏时,再开局时记录不变
        final int iconTheme = App.isVN ? imageMode : 2;
        final int borderId = bottomLayout.getWidth() >= 1000 ? R.drawable.border_icon_1_4 : R.drawable.border_icon_min_1_4;
        long seed;
        // The base seed is created once and kept in prefs, divided by 2, 3 or 4 for those modes,
        // and offset by the level. This gives each level a repeatable board across restarts.
        // Example: base 1000, mode 3, level 5 gives 333 + 5 = 338. Without isUseSeed every board
        // is new.
        if (App.settings.isUseSeed) {//计算种子
            final AppPrefs appPrefs = AppPrefs.getInstance();
            long seedFromPrefs = appPrefs.prefs.getLong("seed", 0L);
            if (seedFromPrefs == 0L) {
                seedFromPrefs = System.nanoTime();
                appPrefs.prefs.edit().putLong("seed", seedFromPrefs).apply();
            }
            switch (gameMode) {
                case 2:
                    seedFromPrefs /= 2L;
                    break;
                case 3:
                    seedFromPrefs /= 3L;
                    break;
                case 4:
                    seedFromPrefs /= 4L;
                    break;
            }
            seed = seedFromPrefs + level;
        } else
            seed = System.nanoTime();
        return new BoardView(GameActivity.this, rows, columns, level, iconTheme, borderId, seed);
    }

    public final void updateHelpText() {
        //更新帮助次数文本
        helpText.setText(MessageFormat.format("{0}+{1}", helpCount, freeHelpCount));
    }

    public final void updateLevelText() {
        //更新关卡文本
        levelText.setText(String.format(getString(R.string.game_level), level));
    }

    public final void updateScoreText() {
        //更新得分文本
        scoreText.setText(String.format(getString(R.string.game_score), score));
    }

    /**
     * Logs the request with its source, then returns when interstitials are disabled. Otherwise
     * the loading indicator is shown first.
     */
    public final void showInterstitialAd(String from) {
        //显示插屏广告
        final boolean show = App.settings.adsEnable && App.settings.isShowInterstitialAd;
        AppUtils.logEvent("game_interstitial", BOTH, from, BOTH, App.settings.adsType, BOTH,
                show);
        if (!show)
            return;
        showLoadingAds();
        switch (App.settings.adsType) {
            case "ads_unity":

                break;
            case "ads_fan":
                break;
            case "ads_ironSource":
                break;
        }
    }

    /**
     * For every overlay except VIEW_OVER, the game is paused before the ad loads.
     */
    public final void showRewardAd(OverlayType overlay) {
        AppUtils.logEvent("game_reward_show", BOTH, overlay, BOTH, App.settings.adsType);
        if (overlay != OverlayType.VIEW_OVER)
            showPauseView();
        showLoadingAds();
        switch (App.settings.adsType) {
            case "ads_unity":

                break;
            case "ads_fan":

                break;
            case "ads_ironSource":
                AppUtils.logEvent("game_irs_reward_load");

                break;
        }
    }

    public final void updateBonusTimeButton() {
        // The button is disabled once no bonus time remains, and its label shows the count.
        boolean isEnabled = bonusTimeCount >= 1;
        bonusTimeButton.setEnabled(isEnabled);
        bonusTimeButton.setButtonColor(Color.parseColor(!AppUtils.isNotEmpty(isEnabled ? "" : "#bdc3c7") ? "#ffffff" : isEnabled ? "" : "#bdc3c7"));
        bonusTimeButton.setText(String.format(getString(R.string.game_view_over_bonus_time), bonusTimeCount));
    }

    /**
     * Each call builds a new CountdownTask starting from value, in progress-bar units; callers
     * stop the old one by clearing its running flag.
     */
    public final void startProgress(int value) {
        countdownTask = new CountdownTask(GameActivity.this, value);
        countdownTask.execute();
    }

    public final void showNextBoardView() {
        int delay = AppUtils.getDelay(gameMode, level);
        // Rating from the time left: remaining seconds (progress / 10, integer division) times 5,
        // over half the level delay, clamped to 2..5. Example: delay 60, progress 450 gives
        // 45*5/30 = 7.5, so 7, clamped to 5; progress 120 gives 60/30 = 2.
        int percent = (int) ((5d * (progressBar.getProgress() / 10)) / (delay * 0.5d));
        percent = Math.max(Math.min(percent, 5), 2);
        if (nextBoardView == null) {
            nextBoardView = findViewById(R.id.gameViewNextBoard);
            nextBoardTitleText = nextBoardView.findViewById(R.id.viewNextBoard_textViewTitle);
            FButton buttonOk = nextBoardView.findViewById(R.id.viewNextBoard_buttonResume);
            buttonOk.setOnClickListener(new ButtonClickListener(GameActivity.this, 13));
            ratingBar = nextBoardView.findViewById(R.id.viewNextBoard_ratingBar);
            AppUtils.setButtonsWhite(buttonOk);
        }
        nextBoardTitleText.setText(String.format(getString(R.string.game_view_level_up_title), level));
        ratingBar.setRating(percent);
        nextBoardView.setVisibility(View.VISIBLE);
        levelUpTime = System.currentTimeMillis();
        playSound(4);
        // The countdown stops before level is raised, saved and a new board created.
        // saveBoardState runs after createBoardView so the saved row describes the new level.
        if (countdownTask != null)
            countdownTask.running = false;
        level += 1;
        AppPrefs.getInstance().saveLevel(gameMode, level);
        ServiceClient.uploadDevices();
        boardView = createBoardView();
        saveBoardState();
        AppUtils.logEvent("game_pre_next_board", BOTH, gameMode, BOTH, imageMode, HTTP, helpCount, HTTP, freeHelpCount,
                HTTP, bonusTimeCount, HTTP, level, HTTP, countdownTask.remainingTicks / 10, HTTP, bonusTimeUsed);
        bonusTimeUsed = 0;
        AppUtils.logEvent("game_banner", BOTH, "next_board", BOTH, App.settings.adsType, BOTH,
                App.settings.adsEnable && App.settings.isShowBannerAd);
        // An interstitial follows only when enough ticks have passed and the new level is a
        // multiple of gameViewNextBoard_level.
        if (tickCount >= App.settings.gameViewNextBoard_numTick && level % App.settings.gameViewNextBoard_level == 0)
            showInterstitialAd("next_board");
    }

    public final void restartBoard(String from) {
        //回退到关卡的开始
        AppUtils.logEvent(from, BOTH, gameMode, BOTH, imageMode, HTTP, helpCount, HTTP, freeHelpCount,
                HTTP, bonusTimeCount, HTTP, level, HTTP, countdownTask.remainingTicks / 10, HTTP, bonusTimeUsed);
        bonusTimeUsed = 0;
        if (gameOverView != null)
            gameOverView.setVisibility(View.GONE);
        // Score is reset to what the earlier levels are worth: level - 1 times half the cell count
        // times 20. Example: mode 1 gives 9*16/2*20 = 1440 per level, so level 3 restarts at 2880.
        // Math.max keeps it at 0 or above.
        score = Math.max(0, (level - 1) * (rows * columns / 2 * 20));
        if (countdownTask != null)
            countdownTask.running = false;
        helpCount = 5;//帮助次数重置
        int delayTime = AppUtils.getDelay(gameMode, level);
        // Both max and value are set to the full delay in tenths, so the bar starts full and the
        // new countdown starts from that value.
        progressBar.setMax(delayTime * 10);
        progressBar.setProgress(delayTime * 10);
        boardView = createBoardView();
        // The old board view is replaced by the new one inside the container.
        bottomLayout.removeAllViews();
        bottomLayout.addView(boardView);
        updateLevelText();
        updateScoreText();
        updateHelpText();
        startProgress(delayTime * 10);
    }

    @Override
    public final void onDestroy() {
        // The countdown is stopped first; then the sound pool, the music player and the database
        // are released.
        if (countdownTask != null)
            countdownTask.running = false;
        soundEffects.soundPool.release();
        final MediaPlayer player = mediaHolder.player;
        if (player != null) {
            player.release();
        }
        if (gameDb != null)
            gameDb.close();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (skipPauseHandling)
            return;
        // Auto-pause happens only while playing and when neither the game-over nor the next-board
        // overlay is showing. skipPauseHandling bypasses both the pause and the music handling.
        if (isActive && (gameOverView == null || gameOverView.getVisibility() == View.GONE) &&
                (nextBoardView == null || nextBoardView.getVisibility() == View.GONE))
            showPauseView();
        // wasPlaying marks music paused here, so onResume restarts only music that was playing
        // before the pause.
        final MediaPlayer player = mediaHolder.player;
        if (player != null && player.isPlaying()) {
            player.pause();
            mediaHolder.wasPlaying = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the music only if onPause paused it, then clears the mark.
        if (mediaHolder.wasPlaying) {
            final MediaPlayer player = mediaHolder.player;
            if (player != null)
                player.start();
            mediaHolder.wasPlaying = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Persists the free helps, bonus time, sound and effect flags and the level. The per-mode
        // best score is kept under "maxScoreMode" plus the mode and is raised only when beaten.
        // The board is then saved.
        AppPrefs.getInstance().putInt("numHelpFree", freeHelpCount);
        AppPrefs.getInstance().putInt("numBonusTimePlay", bonusTimeCount);
        AppPrefs.getInstance().putBoolean("sound", soundEnabled);
        AppPrefs.getInstance().putBoolean("effect", effectEnabled);
        AppPrefs.getInstance().saveLevel(gameMode, level);
        final AppPrefs appPrefs = AppPrefs.getInstance();
        if (score > appPrefs.getInt("maxScoreMode" + gameMode, 0))
            appPrefs.putInt("maxScoreMode" + gameMode, score);
        saveBoardState();
    }
}
