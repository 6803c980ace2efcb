/*
 * Immutable value for one row of the rank list, fixed at construction.
 */
package ranking;

/**
 * One row of the rank list: the device, its 1-based rank and its level.
 */
public final class RankEntry {
    public final String deviceId;
    public final int rank;
    public final int level;

    public RankEntry(String deviceId, int rank, int level) {
        this.deviceId = deviceId;
        this.rank = rank;
        this.level = level;
    }
}
