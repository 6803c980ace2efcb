/*
 * Holds app settings that can be tuned remotely, with defaults, persisted as JSON in preferences
 * under the key settings39. getFromPrefs parses the stored JSON through App.jsonParser and falls
 * back to a default instance when nothing is stored or parsing fails. setRemoteSettings stores and
 * publishes new JSON only when its versionSettings is higher than the given version. setAdsType
 * picks the ads provider at random using the adsType_ percentage weights.
 */
package com.privozo.plus;


import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.game.ServiceClient;
import app.game.LevelTimeMap;
import app.game.NetworkMode;

import app.util.AppUtils;

public class Settings {

    public boolean isCallOnRestoreInstanceState = false;
    public boolean isHttp = false;
    public boolean isHttpWhenOffline = false;
    public boolean isHttpResponseLogToFirebase = true;
    public List<String> listLogTypeIgnore = new ArrayList<>();
    public int versionSettings = 1;
    public String serviceSettings = "https://samplestudio.example/settings39.json";
    public String serviceSettingsBak = "";
    public String serviceLogs = "https://demostudio.example/service1/api/logs?data=";
    public String serviceDevices = "https://demostudio.example/service1/api/devices/%s";

    public String serviceRanks = "";
    public boolean adsEnable = true;
    public String adsType = "ads_unity";
    //trong 100
    public int adsType_AdMob = 0;
    public int adsType_Fan = 0;
    public int adsType_IronSource = 99;

    public boolean isShowBannerAd = true;
    public boolean isShowInterstitialAd = true;
    public boolean isShowInterstitialAdWhenClickPauseGame = false;
    public boolean isShowRewardedAds = true;
    public boolean isUseSeed = true;

    /**
     * Seconds between network checks; App.onCreate compares it against AppUtils time in seconds.
     */
    public int intervalCheckOnline = 60;
    public int intervalGetAllRanks = 60;
    public int intervalInterstitialClickPause = 15*60;
    public int intervalInterstitialGameOver = 5*60;
    public int intervalGetSettings = 5*60;
    /**
     * Milliseconds; BaseActivity halves it while offline.
     */
    public int timeoutShowLoadingAds = 3*1000;

    public boolean isFanInterstitialPreload = true;
    public boolean isIrsInterstitialPreload = true;

    public int startMaxTimePlayToShowRecentGame = 7*24*3600;
    public int startMinTimePlayToShowRank = 3*24*3600;
    public int startViewRate_numHelpFree = 10;
    public int startViewRate_numBonusTime = 5;
    public boolean startViewRate_force = false;
    public boolean startViewRate_isShow = true;
    public boolean startViewRate_isShowIfIsVN = true;
    public int startViewRate_minTimePlay = 3*24*3600;
    public int startViewRate_minTimePlayForce = 1*24*3600;

    public String adMob_appOpenAds_id = "";
    public int adMob_appOpenAds_intervalShowOnStart = 6*60;
    public int adMob_appOpenAds_intervalLoadIfFailed = 1*60*60;
    public String adMob_interstitialAds_id = "";
    public int adMob_interstitialAds_intervalShow = 6*60;
    public int adMob_interstitialAds_intervalLoadIfFailed = 1*60*60;
    /**
     * this is passed while construction is still under way, so fields declared further down still
     * hold Java default values at this point.
     */
    public HashMap<Integer , Integer> startViewRate_mapModeWithMinLevel = new LevelTimeMap(this, 0);
    public HashMap<Integer , Integer> startViewRate_mapModeWithMinLevelForce = new LevelTimeMap(this, 1);
    public HashMap<Integer , Integer> startViewRate_deltaTimeClickRateGameLater = new LevelTimeMap(this, 2);

    public int gameOverViewRate_numShow = 10;
    public int gameOverViewRate_numBonusTime = 2;
    public int gameOverViewRate_numTick = 60 * 60;
    public int gameOverViewRate_level = 4;
    public int gameOverShowViewAds_numBonusTime = 1;


    public int gamePauseViewRate_level = 3;
    public int gamePauseViewRate_timePlay = 5 * 24 * 3600;


    public int gameViewNextBoard_numTick = 2000;
    public int gameViewNextBoard_level = 3;

    public int gameViewPause_numTick = 1000;
    public int gameOver_numTick = 500;
    public int numTickToPing = 33;
    public int openCHPlay = 1;


    private String getAdsType2602() {
        Random random = new Random();
        // Each provider gets its own roll from 1 to 100, so the weights are not shares of one
        // draw. With the defaults 0, 0 and 99, AdMob and Fan never win, IronSource wins when its
        // roll is 1 to 99, and otherwise unity is used.
        if(adsType_AdMob >= random.nextInt(100) + 1) {
            return "ads_adMob";
        }
        if(adsType_Fan >= random.nextInt(100) + 1) {
            return "ads_fan";
        }
        if(adsType_IronSource >= random.nextInt(100) + 1) {
            return "ads_ironSource";
        }

        return "ads_unity";
    }

    public static Settings getFromPrefs() {
        Settings settings = null;
        try {
            //read from app prefs
            String stored = AppPrefs.getInstance().prefs.getString(prefsKey, "");
            if(AppUtils.isNotEmpty(stored)) {
                // App.jsonParser must already be set; if it is null, the exception is recorded and
                // the defaults are used.
                settings = App.jsonParser.fromJson(Settings.class, stored);
            }
        }
        catch (Exception e) {
            AppUtils.recordCrash(e);
        }
        // Callers always receive a non-null Settings.
        return settings == null ? new Settings() : settings;
    }

    public void setAdsType() {
        // Each call overwrites adsType with a fresh random pick, so repeated calls can change the
        // provider.
        adsType = getAdsType2602();
        AppUtils.logEvent("settings_set_ads_type", NetworkMode.BOTH, adsType);
    }

    public static void setRemoteSettings(String data, int version) {
        // Nothing here catches a failure from fromJson, so it propagates to the caller.
        Settings settings = App.jsonParser.fromJson(Settings.class, data);
        boolean success = false;
        // Only strictly newer settings are kept: with version 3, data with versionSettings 4 is
        // accepted but data with 3 is not.
        if (version < settings.versionSettings) {
            AppPrefs.getInstance().putString(prefsKey, data);
            // Accepted settings go to preferences and ServiceClient.settings; App.settings is not
            // replaced here.
            ServiceClient.settings = settings;
            success = true;
        }
        // Logged whether or not the update was accepted, with 1 or 0 for success and the received
        // version.
        AppUtils.logEvent("settings_set_remote_settings", NetworkMode.BOTH, success ? 1 : 0, NetworkMode.HTTP, settings.versionSettings);
    }

    /**
     * getFromPrefs reads the same key; changing it makes previously stored settings unreachable.
     */
    private static final String prefsKey = "settings39";

    /**
     * Instances come only from getFromPrefs, either as defaults or through JSON parsing.
     */
    private Settings() {
    }
}
