package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Builds a new board: e is [rows + 2][columns + 2] with an empty outer ring, and the inner cells
 * hold tile ids 1 to TILE_TYPES in pairs, shuffled by the seed. a and b are the padded column and
 * row counts.
 */
public final class p1_2 {
    public static final int TILE_TYPES = 24;
    public final int a;
    public final int b;
    public int[][] e;

    public p1_2(int rows, int columns, long seed) {
        a = columns + 2;
        b = rows + 2;
        ArrayList<Integer> tiles = new ArrayList<>();
        for (int pair = 0; pair < rows * columns / 2; pair++) {
            tiles.add(pair % TILE_TYPES + 1);
            tiles.add(pair % TILE_TYPES + 1);
        }
        Collections.shuffle(tiles, new Random(seed));
        e = new int[b][a];
        for (int i = 0; i < tiles.size(); i++) {
            e[i / columns + 1][i % columns + 1] = tiles.get(i);
        }
    }
}
