/*
 * Checks LinkSolver's path search on small hand-made boards: a path may run through empty cells
 * and the empty border, and it may turn at most twice. The helper builds a padded grid from digit
 * strings, and path prints the two points of the result.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkSolverTest {

    /** A padded board, row by row, one digit a cell. */
    private static LinkSolver solver(String... rows) {
        // The generator only sizes the grid; the tiles it places from the seed are overwritten row
        // by row below.
        BoardGenerator board = new BoardGenerator(rows.length - 2, rows[0].length() - 2, 0L);
        for (int x = 0; x < rows.length; x++)
            board.grid[x] = rows[x].chars().map(c -> c - '0').toArray();
        return new LinkSolver(board, null, 0L);
    }

    private static String path(LinkSolver solver, int x1, int y1, int x2, int y2) {
        MoveResult result = solver.findConnection(x1, y1, x2, y2);
        return result.first.x + "," + result.first.y + " " + result.second.x + "," + result.second.y;
    }

    @Test
    public void pathsHaveAtMostTwoTurns() {
        assertEquals("straight", "1,1 1,4", path(solver("000000", "010010", "022220", "000000"), 1, 1, 1, 4));
        assertEquals("blocked line, round the outer ring", "0,1 0,4", path(solver("000000", "013010", "022220", "000000"), 1, 4, 1, 1));
        // With one turn both points are the corner: from 2,4 up to 1,4, then left to 1,1.
        assertEquals("one turn", "1,4 1,4", path(solver("000000", "010000", "022210", "000000"), 2, 4, 1, 1));
        // The path goes right to 1,2, down to 3,2, then right to 3,3.
        assertEquals("two turns", "1,2 3,2", path(solver("000000", "010220", "020220", "020120", "000000"), 1, 1, 3, 3));

        // Each pair of the square needs three turns; unequal or identical tiles never link.
        LinkSolver square = solver("000000", "000000", "001200", "002100", "000000");
        assertNull(square.findConnection(2, 2, 3, 3));
        assertNull(square.findConnection(2, 2, 2, 3));
        assertNull(square.findConnection(2, 2, 2, 2));
        // No pair on this board links, so there is no hint.
        assertNull(square.findHint());
    }
}
