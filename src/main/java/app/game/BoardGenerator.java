/*
 * Lays out a fresh board from a seed: pairs of tile ids are listed, shuffled, then written row by
 * row into the inner cells of a grid whose border stays 0.
 */
package app.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Builds a new board: grid is [rows + 2][columns + 2] with an empty outer ring, and the inner cells
 * hold tile ids 1 to TILE_TYPES in pairs, shuffled by the seed.
 */
public final class BoardGenerator {
    public static final int TILE_TYPES = 24;
    public final int paddedColumns;
    public final int paddedRows;
    public int[][] grid;

    public BoardGenerator(int rows, int columns, long seed) {
        paddedColumns = columns + 2;
        paddedRows = rows + 2;
        ArrayList<Integer> tiles = new ArrayList<>();
        // There are rows * columns / 2 pairs, and ids repeat after 24 pairs, so an 8 by 8 board
        // reuses ids 1 to 8. An odd cell count leaves the last inner cell 0.
        for (int pair = 0; pair < rows * columns / 2; pair++) {
            tiles.add(pair % TILE_TYPES + 1);
            tiles.add(pair % TILE_TYPES + 1);
        }
        // The same seed always gives the same board.
        Collections.shuffle(tiles, new Random(seed));
        grid = new int[paddedRows][paddedColumns];
        for (int i = 0; i < tiles.size(); i++) {
            // Index i goes to row i / columns and column i % columns, shifted past the border;
            // with 4 columns, i = 5 lands at grid[2][2].
            grid[i / columns + 1][i % columns + 1] = tiles.get(i);
        }
    }
}
