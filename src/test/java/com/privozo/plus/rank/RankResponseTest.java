/*
 * Parses a ranks JSON through App.jsonParser and checks that RankResponse orders mode "1" by
 * level, highest first, numbers the places from 1 and finds the own device's place, with mode "2"
 * lacking the device and mode "3" absent altogether.
 */
package com.privozo.plus.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privozo.plus.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ranking.RankEntry;

@RunWith(RobolectricTestRunner.class)
public class RankResponseTest {

    @Test
    public void ranksGoByLevelHighestFirstAndMyRankIsMyPlaceInThatOrder() {
        // Mode "1" holds four entries: a and b at level 3, the own device at 5 and c at 7; mode
        // "2" holds only a.
        RankResponse ranks = App.jsonParser.fromJson(RankResponse.class, "{mapModeToRanks: {"
                + "'1': [{deviceId: a, level: 3}, {deviceId: '" + App.deviceId + "', level: 5},"
                + " {deviceId: b, level: 3}, {deviceId: c, level: 7}], '2': [{deviceId: a, level: 1}]}}");

        StringBuilder order = new StringBuilder();
        for (RankEntry entry : ranks.getListRankModel("1")) {
            // Each entry is written as rank, id and level, with the own device's id shown as "me",
            // so c in first place at level 7 becomes "1c7".
            order.append(entry.rank).append(entry.deviceId.equals(App.deviceId) ? "me" : entry.deviceId)
                    .append(entry.level).append(' ');
        }
        // Equal levels keep the server's order.
        assertEquals("1c7 2me5 3a3 4b3 ", order.toString());
        // The own device's level 5 is beaten only by c's 7, which gives place 2.
        assertEquals(2, ranks.getMyRank("1"));
        // Absent from a mode's list, or an unknown mode: -1, which the rank view shows as "100+".
        assertEquals(-1, ranks.getMyRank("2"));
        assertEquals(-1, ranks.getMyRank("3"));
        // An unknown mode gives an empty list rather than null, or this call would throw.
        assertTrue(ranks.getListRankModel("3").isEmpty());
    }
}
