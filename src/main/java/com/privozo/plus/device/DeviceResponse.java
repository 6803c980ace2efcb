/*
 * Holds a map of mode to level; the getter returns the stored map itself.
 */
package com.privozo.plus.device;

import java.util.HashMap;

public class DeviceResponse {

    private HashMap<Integer, Integer> mapModeToLevel;

    public HashMap<Integer, Integer> getMapModeToLevel() {
        return mapModeToLevel;
    }
}
