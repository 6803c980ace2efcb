/*
 * Holds ranking lists keyed by mode name. It turns one list into numbered RankEntry objects, or
 * finds this device's position in it.
 */
package com.privozo.plus.rank;

import com.privozo.plus.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ranking.RankEntry;

public class RankResponse {

    private String modifiedDate;
    private Map<String, List<RankDto>> mapModeToRanks;

    public static int compareByLevelDesc(RankDto e1, RankDto e2) {
        return compareLevelsDesc(e1, e2);
    }

    private static int compareLevelsDesc(RankDto e1, RankDto e2) {
        return Integer.compare(e2.getLevel(), e1.getLevel());
    }

    public List<RankEntry> getListRankModel(String mode) {
        List<RankDto> list = mapModeToRanks.get(mode);
        ArrayList<RankEntry> model = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // Sorts the stored list in place by level, highest first. The sort is stable, so equal
            // levels keep their previous order but still get distinct positions; for example,
            // levels 3, 7, 5 become 7, 5, 3 with positions 1, 2, 3.
            Collections.sort(list, RankResponse::compareByLevelDesc);
            int index = 1;
            for (RankDto dto : list) {
                RankEntry entry = new RankEntry(dto.getDeviceId(), index, dto.getLevel());
                model.add(entry);
                index++;
            }
        }

        return model;
    }

    public int getMyRank(String mode) {
        List<RankDto> list = mapModeToRanks.get(mode);
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            // Scans the list in its current order, which is level order only after
            // getListRankModel has sorted the same mode; an absent or empty list yields -1.
            for (int i = 0; i < size; i++) {
                RankDto dto = list.get(i);
                if (App.deviceId.equals(dto.getDeviceId())) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
