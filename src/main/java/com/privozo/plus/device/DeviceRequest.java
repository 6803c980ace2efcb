/*
 * Builds the JSON body of a device request from the app's random id and a LevelTimeMap built from
 * the saved preferences.
 */
package com.privozo.plus.device;

import com.privozo.plus.App;

import app.prefs.AppPrefs;

import java.util.HashMap;

import app.game.LevelTimeMap;

public class DeviceRequest {

    private String uuid;
    private HashMap<Integer, Integer> mapModeToLevel;

    private DeviceRequest(String uuid, HashMap<Integer, Integer> mapModeToLevel) {
        this.uuid = uuid;
        this.mapModeToLevel = mapModeToLevel;
    }

    public static String create() {
        AppPrefs prefs = AppPrefs.getInstance();
        // The constructor is private, so create is the only way to build one.
        DeviceRequest req = new DeviceRequest(App.randomId, new LevelTimeMap(prefs));
        return App.jsonParser.toJson(req);
    }
}
