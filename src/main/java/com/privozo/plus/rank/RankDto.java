/*
 * Read-only pair of a device id and its level within a ranking.
 */
package com.privozo.plus.rank;

public class RankDto {

    private String deviceId;
    private int level;

    public String getDeviceId() {
        return deviceId;
    }

    public int getLevel() {
        return level;
    }
}
