package app.game;

import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import app.image.AnimationFactory;
import app.image.ImageRequest;

/**
 * LinkSolver runs the shuffle algorithm on the board and looks for tile pairs that can be linked.
 * */
public final class LinkSolver {
    public final int width;
    public final int height;
    public final BoardView boardView;
    public int[][] grid;
    public Point startPoint;
    public Point endPoint;
    public final Random random;
    public int moveCount;

    /**
     * Scratch list reused by every slide; each slide clears it before use.
     */
    public final ArrayList tileBuffer = new ArrayList<>();
    public final int innerWidth;   // The width of the inner grid
    public final int innerHeight;  // The height of the inner grid

    public LinkSolver(final BoardGenerator generator, final BoardView boardView, final long RANDOM_SEED) {
        this.grid = generator.grid;
        this.width = generator.paddedRows;
        this.height = generator.paddedColumns;
        // width bounds the first grid index (Point.x) and height the second (Point.y). The slides
        // and findHint stay within 1..width-2 and 1..height-2, which makes innerWidth and
        // innerHeight the upper slide limits.
        this.innerWidth = this.width - 2;
        this.innerHeight = this.height - 2;
        this.boardView = boardView;
        // Seeded so that the fallback choices in applyMove repeat for the same seed.
        random = new Random(RANDOM_SEED);

    }

    /**
     * Fills the start point with the tiles that follow it along x, up to the specified x position.
     *
     * @param startPoint the point at which the shuffle starts from
     * @param positionY  the last x position to take tiles from
     */
    public final void slideTilesDown(final Point startPoint, final int positionY) {
        // Precondition: the cell at startPoint is already empty. It is never read, and the first
        // collected tile overwrites it. If nothing is collected it is left untouched, visibility
        // included. tileBuffer is shared by every slide, hence the clear.
        tileBuffer.clear();

        // Add the numeric color tiles representations depending on the initial (start point)
        // position. If the tile is zero, then ignore it.
        for (int y = startPoint.x + 1; y <= positionY; ++y) {
            final int number = grid[y][startPoint.y];
            if (number != 0)
                tileBuffer.add(number);

            // Reset the tiles on all of the x positions between the start point and the target
            // position to 0.
            grid[y][startPoint.y] = 0;

            // Update the UI while the numeric color tiles changes
            boardView.getArrImage()[y][startPoint.y].setVisibility(View.INVISIBLE);
        }

        // Place the collected tiles from the start point on
        for (int i = 0; i < tileBuffer.size(); i++) {
            // Example with startPoint.x = 2, limit 5 and cells 3..5 holding 4, 0, 7: the buffer
            // gets [4, 7] and cells 3..5 become 0. Then cell 2 = 4 and cell 3 = 7, so cells 2..5
            // read 4, 7, 0, 0. Every source cell was hidden in the first loop and only the
            // refilled ones are shown again here, so hiding must come first.
            grid[startPoint.x + i][startPoint.y] = (int) tileBuffer.get(i);
            final ImageRequest request = AnimationFactory.getInstance().load(boardView.iconResId(grid[startPoint.x + i][startPoint.y]));
            request.noFade = true;
            request.into(boardView.getArrImage()[startPoint.x + i][startPoint.y]);
            boardView.getArrImage()[startPoint.x + i][startPoint.y].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the gaps left at the two endpoints by pulling the tiles at larger x toward each
     * point, up to innerWidth. When both points share a y, sliding from the smaller x also closes
     * the other gap, because that empty cell is skipped on the way. Sliding again from the other
     * point would start at a cell that now holds a moved tile and overwrite it. On different y
     * values the two ranges never meet, so their order does not matter.
     */
    public final void slideEndpointsDown() {
        // If the two tiles are in the same row, Shuffle the tile down from the one on the left
        if (startPoint.y == endPoint.y) {
            if (startPoint.x < endPoint.x)
                slideTilesDown(startPoint, innerWidth);
            else
                slideTilesDown(endPoint, innerWidth);
        } else {
            // If they're not, do each individually
            slideTilesDown(startPoint, innerWidth);
            slideTilesDown(endPoint, innerWidth);
        }
    }

    /**
     * Fills the start point with the tiles that precede it along x, down to the specified x position.
     *
     * @param startPoint the point at which the shuffle starts from
     */
    public final void slideTilesUp(final Point startPoint, final int positionX) {
        // Mirror of slideTilesDown toward smaller x. Tiles from startPoint.x - 1 down to positionX
        // are packed into startPoint.x, startPoint.x - 1 and so on, nearest tile first. The start
        // cell must already be empty.
        tileBuffer.clear();

        // Add the numeric color tiles representations depending on the initial (start point)
        // position. If the tile is zero, then ignore it.
        for (int x = startPoint.x - 1; x >= positionX; --x) {
            final int number = grid[x][startPoint.y];
            if (number != 0)
                tileBuffer.add(number);

            // Reset the tiles on all of the x positions between the start point and the target
            // position to 0.
            grid[x][startPoint.y] = 0;

            // Update the UI while the numeric color tiles changes
            boardView.getArrImage()[x][startPoint.y].setVisibility(View.INVISIBLE);
        }

        // Place the collected tiles from the start point on
        for (int i = 0; i < tileBuffer.size(); i++) {
            grid[startPoint.x - i][startPoint.y] = (int) tileBuffer.get(i);
            final ImageRequest request = AnimationFactory.getInstance().load(boardView.iconResId(grid[startPoint.x - i][startPoint.y]));
            request.noFade = true;
            request.into(boardView.getArrImage()[startPoint.x - i][startPoint.y]);
            boardView.getArrImage()[startPoint.x - i][startPoint.y].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulls the tiles at smaller x toward each endpoint, down to x = 1. When the points share a y,
     * only the point with the larger x slides, because its range covers the other cell; a second
     * slide would overwrite the tile just moved there.
     */
    public final void slideEndpointsUp() {
        // If the two tiles are in the same row, Shuffle the tile up from the one on the right
        if (startPoint.y == endPoint.y) {
            if (startPoint.x < endPoint.x)
                slideTilesUp(endPoint, 1);
            else
                slideTilesUp(startPoint, 1);
        } else {
            // If they're not, do each individually
            slideTilesUp(startPoint, 1);
            slideTilesUp(endPoint, 1);
        }
    }

    /**
     * Fills the start point with the tiles that follow it along y, up to the specified y position.
     *
     * @param startPoint the point at which the shuffle starts from
     * @param positionY  the last y position to take tiles from
     */
    public final void slideTilesRight(final Point startPoint, final int positionY) {
        // Packs tiles along y: those from startPoint.y + 1 to positionY move toward smaller y,
        // beginning at startPoint. The start cell must already be empty.
        tileBuffer.clear();

        // Add the numeric color tiles representations depending on the initial (start point)
        // position. If the tile is zero, then ignore it.
        for (int y = startPoint.y + 1; y <= positionY; ++y) {
            final int number = grid[startPoint.x][y];
            if (number != 0)
                tileBuffer.add(number);

            // Reset the tiles on all of the y positions between the start point and the target
            // position to 0.
            grid[startPoint.x][y] = 0;

            // Update the UI while the numeric color tiles changes
            boardView.getArrImage()[startPoint.x][y].setVisibility(View.INVISIBLE);
        }

        // Place the collected tiles from the start point on
        for (int i = 0; i < tileBuffer.size(); i++) {
            grid[startPoint.x][startPoint.y + i] = (int) tileBuffer.get(i);
            final ImageRequest request = AnimationFactory.getInstance().load(boardView.iconResId(grid[startPoint.x][startPoint.y + i]));
            request.noFade = true;
            request.into(boardView.getArrImage()[startPoint.x][startPoint.y + i]);
            boardView.getArrImage()[startPoint.x][startPoint.y + i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulls the tiles at larger y toward each endpoint, up to innerHeight. When the points share
     * an x, only the point with the smaller y slides, for the same overwrite reason as in
     * slideEndpointsDown.
     */
    public final void slideEndpointsRight() {
        // If the two tiles are in the same row, Shuffle the tile right from the left one
        if (startPoint.x == endPoint.x) {
            if (startPoint.y < endPoint.y)
                slideTilesRight(startPoint, innerHeight);
            else
                slideTilesRight(endPoint, innerHeight);
        } else {
            // If they're not, do each individually
            slideTilesRight(startPoint, innerHeight);
            slideTilesRight(endPoint, innerHeight);
        }
    }

    /**
     * Fills the start point with the tiles that precede it along y, down to the specified y position.
     *
     * @param startPoint the point at which the shuffle starts from
     */
    public final void slideTilesLeft(final Point startPoint, final int positionY) {
        // Packs tiles along y toward larger y, taking them from startPoint.y - 1 down to
        // positionY. The start cell must already be empty.
        tileBuffer.clear();

        // Add the numeric color tiles representations depending on the initial (start point)
        // position. If the tile is zero, then ignore it.
        for (int y = startPoint.y - 1; y >= positionY; --y) {
            final int number = grid[startPoint.x][y];
            if (number != 0)
                tileBuffer.add(number);

            // Reset the tiles on all of the y positions between the start point and the target
            // position to 0.
            grid[startPoint.x][y] = 0;

            // Update the UI while the numeric color tiles changes
            boardView.getArrImage()[startPoint.x][y].setVisibility(View.INVISIBLE);
        }

        // Place the collected tiles from the start point on
        for (int i = 0; i < tileBuffer.size(); i++) {
            grid[startPoint.x][startPoint.y - i] = (int) tileBuffer.get(i);
            final ImageRequest request = AnimationFactory.getInstance().load(boardView.iconResId(grid[startPoint.x][startPoint.y - i]));
            request.noFade = true;
            request.into(boardView.getArrImage()[startPoint.x][startPoint.y - i]);
            boardView.getArrImage()[startPoint.x][startPoint.y - i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulls the tiles at smaller y toward each endpoint, down to y = 1. When the points share an
     * x, only the point with the larger y slides.
     */
    public final void slideEndpointsLeft() {
        // If the two tiles are in the same row, Shuffle the tile left from the right one
        if (startPoint.x == endPoint.x) {
            if (startPoint.y < endPoint.y)
                slideTilesLeft(endPoint, 1);
            else
                slideTilesLeft(startPoint, 1);
        } else {
            // If they're not, do each individually
            slideTilesLeft(startPoint, 1);
            slideTilesLeft(endPoint, 1);
        }
    }

    public final void centerEndpointsY() {
        // If the two tiles are NOT in the same row, center each individually
        if (startPoint.x != endPoint.x) {
            pushTowardCenterY(startPoint);
            pushTowardCenterY(endPoint);
        } else {
            // If the two tiles are in the same row, center each individually if they are on
            // opposing sides, or if due to a previous movement this is no longer the case. If
            // they're both on the same side, center the farther one
            if ((startPoint.y <= innerHeight / 2 && endPoint.y <= innerHeight / 2)) {
                if (startPoint.y < endPoint.y)
                    pushTowardCenterY(startPoint);
                else
                    pushTowardCenterY(endPoint);
            } else if ((startPoint.y > innerHeight / 2 && endPoint.y > innerHeight / 2)) {
                if (startPoint.y > endPoint.y)
                    pushTowardCenterY(startPoint);
                else
                    pushTowardCenterY(endPoint);
            } else {
                pushTowardCenterY(startPoint);
                pushTowardCenterY(endPoint);
            }
        }
    }

    public final void edgeEndpointsY() {
        // If the two tiles are NOT in the same row, push them to edge individually
        if (startPoint.x != endPoint.x) {
            pushToEdgeY(startPoint);
            pushToEdgeY(endPoint);
        } else {
            // If the two tiles are in the same row, push to edge individually if they are on
            // opposing sides, or if due to a previous movement this is no longer the case. If
            // they're both on the same side, edge the one nearer the center
            if ((startPoint.y <= innerHeight / 2 && endPoint.y <= innerHeight / 2)) {
                if (startPoint.y > endPoint.y)
                    pushToEdgeY(startPoint);
                else
                    pushToEdgeY(endPoint);
            } else if ((startPoint.y > innerHeight / 2 && endPoint.y > innerHeight / 2)) {
                if (startPoint.y < endPoint.y)
                    pushToEdgeY(startPoint);
                else
                    pushToEdgeY(endPoint);
            } else {
                pushToEdgeY(startPoint);
                pushToEdgeY(endPoint);
            }
        }
    }

    public final void centerEndpointsX() {
        // If the two tiles are NOT in the same column, then center each individually
        if (startPoint.y != endPoint.y) {
            pushTowardCenterX(startPoint);
            pushTowardCenterX(endPoint);
        } else {
            // If the two tiles are in the same column, center each individually if they are on
            // opposing sides, or if due to a previous movement this is no longer the case. If
            // they're both on the same side, center the farther one
            if ((startPoint.x <= innerWidth / 2 && endPoint.x <= innerWidth / 2)) {
                if (startPoint.x < endPoint.x)
                    pushTowardCenterX(startPoint);
                else
                    pushTowardCenterX(endPoint);
            } else if ((startPoint.x > innerWidth / 2 && endPoint.x > innerWidth / 2)) {
                if (startPoint.x > endPoint.x)
                    pushTowardCenterX(startPoint);
                else
                    pushTowardCenterX(endPoint);
            } else {
                pushTowardCenterX(startPoint);
                pushTowardCenterX(endPoint);
            }
        }
    }

    public final void edgeEndpointsX() {
        // If the two tiles are NOT in the same column, push them to edge individually
        if (startPoint.y != endPoint.y) {
            pushToEdgeX(startPoint);
            pushToEdgeX(endPoint);
        } else {
            // If the two tiles are in the same column, push to edge individually if they are on
            // opposing sides, or if due to a previous movement this is no longer the case. If
            // they're both on the same side, edge the one nearer the center
            if ((startPoint.x <= innerWidth / 2 && endPoint.x <= innerWidth / 2)) {
                if (startPoint.x > endPoint.x)
                    pushToEdgeX(startPoint);
                else
                    pushToEdgeX(endPoint);
            } else if ((startPoint.x > innerWidth / 2 && endPoint.x > innerWidth / 2)) {
                if (startPoint.x < endPoint.x)
                    pushToEdgeX(startPoint);
                else
                    pushToEdgeX(endPoint);
            } else {
                pushToEdgeX(startPoint);
                pushToEdgeX(endPoint);
            }
        }
    }

    /**
     * Fills a given point with the tiles lying between it and the center along y.
     */
    public final void pushTowardCenterY(final Point point) {
        // Example with innerHeight 8: center is 4, so points at y 4 or 5 stay put. A point at y 2
        // pulls tiles from 3..4 into 2, and one at y 7 pulls from 6 down to 5 into 7, leaving the
        // empty cells next to the center. With innerHeight 7 the band is y 3 and 4.
        final int center = innerHeight / 2;

        // Don't do anything if the point is already in the center.
        if (point.y == center || point.y == center + 1)
            return;

        if (point.y < center)
            slideTilesRight(point, center);         // Slide towards the center
        else
            slideTilesLeft(point, center + 1);      // Slide towards the center
    }

    /**
     * Fills a given point with the tiles lying between it and the nearer edge along y.
     */
    public final void pushToEdgeY(final Point point) {
        // A point at or below center pulls tiles from y - 1 down to 1; any other point pulls from
        // y + 1 up to innerHeight. Either way the empty cells end at the nearer edge. The split
        // matches the innerHeight / 2 tests in edgeEndpointsY.
        final int center = innerHeight / 2;

        if (point.y <= center)
            slideTilesLeft(point, 1);             // Slide left depending on center
        else
            slideTilesRight(point, innerHeight);  // Slide right depending on center
    }

    /**
     * Fills a given point with the tiles lying between it and the center along x.
     */
    public final void pushTowardCenterX(Point point) {
        // Same as pushTowardCenterY, along x with innerWidth.
        final int center = innerWidth / 2;

        // Don't do anything if the point is already in the center.
        if (point.x == center || point.x == center + 1)
            return;

        if (point.x < center)
            slideTilesDown(point, center);          // Slide towards the center
        else
            slideTilesUp(point, center + 1);        // Slide up depending on center
    }

    /**
     * Fills a given point with the tiles lying between it and the nearer edge along x.
     */
    public final void pushToEdgeX(final Point point) {
        // Same as pushToEdgeY, along x with innerWidth.
        final int center = innerWidth / 2;

        if (point.x <= center)
            slideTilesUp(point, 1);                 // Shuffle up depending on center

        else
            slideTilesDown(point, innerWidth);      // Shuffle down depending on center
    }

    /**
     * Returns the turning points of a path with at most two turns linking the two tiles,
     * or null if they can't be linked.
     */
    public final MoveResult findConnection(final int startX, final int startY, final int endX, final int endY) {
        // The sweeps below cover the full 0..width-1 and 0..height-1 ranges, so a path may bend in
        // the outer ring, which the slides and findHint never use.
        final int width = this.width;
        final int height = this.height;
        final int[][] grid = this.grid;

        if (startX == endX && startY == endY) {
            return null;
        }

        // Only the values are compared; a pair of empty cells is not rejected here, and findHint
        // filters them out beforehand.
        if (grid[startX][startY] != grid[endX][endY]) {
            return null;
        }

        // For tiles on one line, first try the direct segment, then U-shaped paths that leave both
        // tiles in parallel and join on a shared line. The turning points of a direct link are the
        // two tiles themselves.
        if ((startX == endX || startY == endY)) {
            if (startX == endX) {
                if (isPathClear(startX, startY, endX, endY)) {
                    return new MoveResult(new Point(startX, startY), new Point(endX, endY));
                }
                // Sweep outward one line at a time. An occupied cell on either leg also blocks
                // every farther line, so the sweep stops rather than skipping it.
                for (int x = startX + 1; x < width; x++) {
                    if (grid[x][Math.min(startY, endY)] != 0 || grid[x][Math.max(startY, endY)] != 0) {
                        break;
                    }
                    if (isPathClear(x, Math.min(startY, endY), x, Math.max(startY, endY))) {
                        return new MoveResult(new Point(x, Math.min(startY, endY)), new Point(x, Math.max(startY, endY)));
                    }
                }

                for (int x = startX - 1; x >= 0; x--) {
                    if (grid[x][Math.min(startY, endY)] != 0 || grid[x][Math.max(startY, endY)] != 0) {
                        break;
                    }
                    if (isPathClear(x, Math.min(startY, endY), x, Math.max(startY, endY))) {
                        return new MoveResult(new Point(x, Math.min(startY, endY)), new Point(x, Math.max(startY, endY)));
                    }
                }
            } else {
                if (isPathClear(startX, startY, endX, endY)) {
                    return new MoveResult(new Point(startX, startY), new Point(endX, endY));
                }
                // Same sweep over the second index, for tiles that share a y.
                for (int x = startY + 1; x < height; x++) {
                    if (grid[Math.min(startX, endX)][x] != 0 || grid[Math.max(startX, endX)][x] != 0) {
                        break;
                    }
                    if (isPathClear(Math.min(startX, endX), x, Math.max(startX, endX), x)) {
                        return new MoveResult(new Point(Math.min(startX, endX), x), new Point(Math.max(startX, endX), x));
                    }
                }

                for (int x = startY - 1; x >= 0; x--) {
                    if (grid[Math.min(startX, endX)][x] != 0 || grid[Math.max(startX, endX)][x] != 0) {
                        break;
                    }
                    if (isPathClear(Math.min(startX, endX), x, Math.max(startX, endX), x)) {
                        return new MoveResult(new Point(Math.min(startX, endX), x), new Point(Math.max(startX, endX), x));
                    }
                }
            }

            // If no direct or U path exists, run the same one- and two-turn search as the general
            // branch. For tiles on one line the one-turn corners coincide with a tile, so they
            // fail the empty-cell test.
            Point start;
            Point end;
            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            if (isPathClear(start.x, start.y, start.x, end.y) &&
                    isPathClear(start.x, end.y, end.x, end.y) &&
                    grid[start.x][end.y] == 0)
                return new MoveResult(new Point(start.x, end.y), new Point(start.x, end.y));

            else if (isPathClear(start.x, start.y, end.x, start.y) &&
                    isPathClear(end.x, start.y, end.x, end.y) &&
                    grid[end.x][start.y] == 0)
                return new MoveResult(new Point(end.x, start.y), new Point(end.x, start.y));

            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            for (int y = start.y + 1; y < height; y++) {
                if (grid[start.x][y] != 0) {
                    break;
                }
                if (y == end.y) {
                    continue;
                }
                if (isPathClear(start.x, y, end.x, y) && isPathClear(end.x, y, end.x, end.y) && grid[end.x][y] == 0) {
                    return new MoveResult(new Point(start.x, y), new Point(end.x, y));
                }
            }

            for (int y = start.y - 1; y >= 0; y--) {
                if (grid[start.x][y] != 0) {
                    break;
                }
                if (isPathClear(start.x, y, end.x, y) && isPathClear(end.x, y, end.x, end.y) && grid[end.x][y] == 0) {
                    return new MoveResult(new Point(start.x, y), new Point(end.x, y));
                }
            }

            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            for (int x = start.x + 1; x < width; x++) {
                if (grid[x][start.y] != 0) {
                    break;
                }
                if (x == end.x) {
                    continue;
                }
                if (isPathClear(x, start.y, x, end.y) && isPathClear(x, end.y, end.x, end.y) && grid[x][end.y] == 0) {
                    return new MoveResult(new Point(x, start.y), new Point(x, end.y));
                }
            }

            for (int x = start.x - 1; x >= 0; x--) {
                if (grid[x][start.y] != 0) {
                    break;
                }
                if (x == end.x) {
                    continue;
                }
                if (isPathClear(x, start.y, x, end.y) && isPathClear(x, end.y, end.x, end.y) && grid[x][end.y] == 0) {
                    return new MoveResult(new Point(x, start.y), new Point(x, end.y));
                }
            }

        } else {
            Point start;
            Point end;
            // start is always the tile with the smaller y, or the second tile when the y values
            // are equal. The sweeps below rely on this ordering.
            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            // One turn: first try the corner (start.x, end.y), then (end.x, start.y). isPathClear
            // skips segment ends, so the corner cell needs its own emptiness test. A one-turn path
            // is returned as the same corner twice.
            if (isPathClear(start.x, start.y, start.x, end.y) &&
                    isPathClear(start.x, end.y, end.x, end.y) &&
                    grid[start.x][end.y] == 0)
                return new MoveResult(new Point(start.x, end.y), new Point(start.x, end.y));

            else if (isPathClear(start.x, start.y, end.x, start.y) &&
                    isPathClear(end.x, start.y, end.x, end.y) &&
                    grid[end.x][start.y] == 0)
                return new MoveResult(new Point(end.x, start.y), new Point(end.x, start.y));

            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            // Two turns through a line of constant y. Walk away from start while its own leg stays
            // empty, because the first tile on that leg blocks every farther line. At each y, the
            // crossing leg to end.x, the corner there and the last leg to end must all be clear. y
            // == end.y is skipped because that line reaches end directly, which the one-turn test
            // already covered.
            for (int y = start.y + 1; y < height; y++) {
                if (grid[start.x][y] != 0) {
                    break;
                }
                if (y == end.y) {
                    continue;
                }
                if (isPathClear(start.x, y, end.x, y) && isPathClear(end.x, y, end.x, end.y) && grid[end.x][y] == 0) {
                    return new MoveResult(new Point(start.x, y), new Point(end.x, y));
                }
            }

            // Going downward, y stays below start.y, which is at most end.y, so it never reaches
            // end.y and needs no skip.
            for (int y = start.y - 1; y >= 0; y--) {
                if (grid[start.x][y] != 0) {
                    break;
                }
                if (isPathClear(start.x, y, end.x, y) && isPathClear(end.x, y, end.x, end.y) && grid[end.x][y] == 0) {
                    return new MoveResult(new Point(start.x, y), new Point(end.x, y));
                }
            }

            if (startY < endY) {
                start = new Point(startX, startY);
                end = new Point(endX, endY);
            } else {
                start = new Point(endX, endY);
                end = new Point(startX, startY);
            }

            // Two turns through a line of constant x. end.x may lie on either side of start.x, so
            // both sweeps skip it.
            for (int x = start.x + 1; x < width; x++) {
                if (grid[x][start.y] != 0) {
                    break;
                }
                if (x == end.x) {
                    continue;
                }
                if (isPathClear(x, start.y, x, end.y) && isPathClear(x, end.y, end.x, end.y) && grid[x][end.y] == 0) {
                    return new MoveResult(new Point(x, start.y), new Point(x, end.y));
                }
            }

            for (int x = start.x - 1; x >= 0; x--) {
                if (grid[x][start.y] != 0) {
                    break;
                }
                if (x == end.x) {
                    continue;
                }
                if (isPathClear(x, start.y, x, end.y) && isPathClear(x, end.y, end.x, end.y) && grid[x][end.y] == 0) {
                    return new MoveResult(new Point(x, start.y), new Point(x, end.y));
                }
            }
        }
        return null;
    }

    /**
     * Only the cells strictly between the two points are checked, so the endpoints themselves may
     * hold tiles. The points must share x or y. When x differs, only cells with y = y1 are walked
     * and y2 is never read. Identical or adjacent points give true.
     */
    public final boolean isPathClear(final int x1, final int y1, final int x2, final int y2) {
        if (x1 == x2) {
            for (int y = Math.min(y1, y2) + 1; y < Math.max(y1, y2); y++) {
                if (grid[x1][y] != 0) {
                    return false;
                }
            }
        } else {
            for (int x = Math.min(x1, x2) + 1; x < Math.max(x1, x2); x++) {
                if (grid[x][y1] != 0) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Returns the connection and the pair of the first linkable tiles found, or null if there are none.
     */
    public final ArrayList findHint() {
        // Walks the inner cells by 1-based index: x = ceil(idx / innerHeight) and y = ((idx - 1)
        // mod innerHeight) + 1. With innerHeight 8, idx 8 is (1, 8) and idx 9 is (2, 1).
        final int innerWidth = this.innerWidth;
        final int innerHeight = this.innerHeight;
        final int limit = innerWidth * innerHeight;
        for (int idx1 = 1; idx1 <= limit; idx1++) {
            Point p1;

            if (idx1 % innerHeight == 0) {
                p1 = new Point(idx1 / innerHeight, innerHeight);
            } else {
                p1 = new Point((idx1 / innerHeight) + 1, idx1 - (idx1 / innerHeight) * innerHeight);
            }

            // Starting idx2 after idx1 visits each unordered pair once and never pairs a cell with
            // itself.
            for (int idx2 = idx1 + 1; idx2 <= limit; idx2++) {
                Point p2;

                if (idx2 % innerHeight == 0) {
                    p2 = new Point(idx2 / innerHeight, innerHeight);
                } else {
                    p2 = new Point((idx2 / innerHeight) + 1, idx2 - (idx2 / innerHeight) * innerHeight);
                }

                final int color = grid[p1.x][p1.y];
                // Empty cells and mismatched values are filtered out before the costlier path
                // search.
                if (color != grid[p2.x][p2.y] || color == 0)
                    continue;

                final MoveResult result = findConnection(p1.x, p1.y, p2.x, p2.y);
                if (result == null)
                    continue;

                // Element 0 holds the turning points of the path, element 1 the pair of tiles.
                final ArrayList results = new ArrayList<>();
                results.add(result);
                results.add(new MoveResult(p1, p2));
                return results;
            }
        }
        return null;
    }

    /**
     * Applies the shuffle pattern with the given number after a pair was removed; unknown
     * numbers fall back to a random basic pattern.
     */
    public final void applyMove(final Point start, final Point end, final int move) {
        // These fields must be set before dispatch because every pattern method reads startPoint
        // and endPoint rather than taking parameters.
        startPoint = start;
        endPoint = end;
        // The count is incremented before dispatch, so the first call sees 1. The alternating and
        // cyclic patterns below therefore start from their odd or residue-1 branch.
        moveCount++;

        switch (move) {
            // Pattern 1 removes the pair without moving any other tile.
            case 1:
                break;
            case 2:
                slideEndpointsDown();
                break;
            case 3:
                slideEndpointsUp();
                break;
            case 4:
                slideEndpointsRight();
                break;
            case 5:
                slideEndpointsLeft();
                break;
            case 6:
                centerEndpointsY();
                break;
            case 7:
                edgeEndpointsY();
                break;
            case 8:
                centerEndpointsX();
                break;
            case 9:
                edgeEndpointsX();
                break;
            // Patterns 10 to 17 act only on even counts, that is, on every second move.
            case 10:
                if (moveCount % 2 == 0)
                    slideEndpointsDown();
                break;
            case 11:
                if (moveCount % 2 == 0)
                    slideEndpointsUp();
                break;
            case 12:
                if (moveCount % 2 == 0)
                    slideEndpointsRight();
                break;
            case 13:
                if (moveCount % 2 == 0)
                    slideEndpointsLeft();
                break;
            case 14:
                if (moveCount % 2 == 0)
                    centerEndpointsY();
                break;
            case 15:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                break;
            case 16:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                break;
            case 17:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                break;
            // From here to 45, even counts run the first pattern and odd counts run the second.
            case 18:
                if (moveCount % 2 == 0)
                    slideEndpointsUp();
                else
                    slideEndpointsDown();
                break;
            case 19:
                if (moveCount % 2 == 0)
                    slideEndpointsRight();
                else
                    slideEndpointsDown();
                break;
            case 20:
                if (moveCount % 2 == 0)
                    slideEndpointsLeft();
                else
                    slideEndpointsDown();
                break;
            case 21:
                if (moveCount % 2 == 0)
                    centerEndpointsY();
                else
                    slideEndpointsDown();
                break;
            case 22:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                else
                    slideEndpointsDown();
                break;
            case 23:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    slideEndpointsDown();
                break;
            case 24:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    slideEndpointsDown();
                break;
            case 25:
                if (moveCount % 2 == 0)
                    slideEndpointsRight();
                else
                    slideEndpointsUp();
                break;
            case 26:
                if (moveCount % 2 == 0)
                    slideEndpointsLeft();
                else
                    slideEndpointsUp();
                break;
            case 27:
                if (moveCount % 2 == 0)
                    centerEndpointsY();
                else
                    slideEndpointsUp();
                break;
            case 28:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                else
                    slideEndpointsUp();
                break;
            case 29:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    slideEndpointsUp();
                break;
            case 30:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    slideEndpointsUp();
                break;
            case 31:
                if (moveCount % 2 == 0)
                    slideEndpointsLeft();
                else
                    slideEndpointsRight();
                break;
            case 32:
                if (moveCount % 2 == 0)
                    centerEndpointsY();
                else
                    slideEndpointsRight();
                break;
            case 33:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                else
                    slideEndpointsRight();
                break;
            case 34:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    slideEndpointsRight();
                break;
            case 35:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    slideEndpointsRight();
                break;
            case 36:
                if (moveCount % 2 == 0)
                    centerEndpointsY();
                else
                    slideEndpointsLeft();
                break;
            case 37:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                else
                    slideEndpointsLeft();
                break;
            case 38:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    slideEndpointsLeft();
                break;
            case 39:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    slideEndpointsLeft();
                break;
            case 40:
                if (moveCount % 2 == 0)
                    edgeEndpointsY();
                else
                    centerEndpointsY();
                break;
            case 41:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    centerEndpointsY();
                break;
            case 42:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    centerEndpointsY();
                break;
            case 43:
                if (moveCount % 2 == 0)
                    centerEndpointsX();
                else
                    edgeEndpointsY();
                break;
            case 44:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    edgeEndpointsY();
                break;
            case 45:
                if (moveCount % 2 == 0)
                    edgeEndpointsX();
                else
                    centerEndpointsX();
                break;
            // In the cyclic patterns below, a residue with no case means nothing moves on that
            // turn. Here that happens when moveCount % 3 == 1.
            case 46:
                switch (moveCount % 3) {
                    case 0:
                        slideEndpointsUp();
                        break;
                    case 2:
                        slideEndpointsDown();
                        break;
                }
                break;
            case 47:
                switch (moveCount % 3) {
                    case 0:
                        slideEndpointsRight();
                        break;
                    case 1:
                        slideEndpointsDown();
                        break;
                    case 2:
                        slideEndpointsUp();
                        break;
                }
                break;
            case 48:
                switch (moveCount % 3) {
                    case 0:
                        slideEndpointsLeft();
                        break;
                    case 1:
                        slideEndpointsUp();
                        break;
                    case 2:
                        slideEndpointsRight();
                        break;
                }
                break;
            case 49:
                switch (moveCount % 3) {
                    case 0:
                        centerEndpointsY();
                        break;
                    case 1:
                        slideEndpointsRight();
                        break;
                    case 2:
                        slideEndpointsLeft();
                        break;
                }
                break;
            case 50:
                switch (moveCount % 3) {
                    case 0:
                        edgeEndpointsY();
                        break;
                    case 1:
                        slideEndpointsLeft();
                        break;
                    case 2:
                        centerEndpointsY();
                        break;
                }
                break;
            case 51:
                switch (moveCount % 3) {
                    case 0:
                        centerEndpointsX();
                        break;
                    case 1:
                        centerEndpointsY();
                        break;
                    case 2:
                        edgeEndpointsY();
                        break;
                }
                break;
            case 52:
                switch (moveCount % 3) {
                    case 0:
                        edgeEndpointsX();
                        break;
                    case 1:
                        edgeEndpointsY();
                        break;
                    case 2:
                        centerEndpointsX();
                        break;
                }
                break;
            case 53:
                switch (moveCount % 3) {
                    case 1:
                        centerEndpointsX();
                        break;
                    case 2:
                        edgeEndpointsX();
                        break;
                }
                break;
            case 54:
                switch (moveCount % 3) {
                    case 0:
                        slideEndpointsDown();
                        break;
                    case 1:
                        edgeEndpointsX();
                        break;
                }
                break;
            case 55:
                switch (moveCount % 4) {
                    case 0:
                        slideEndpointsRight();
                        break;
                    case 2:
                        slideEndpointsDown();
                        break;
                    case 3:
                        slideEndpointsUp();
                        break;
                }
                break;
            case 56:
                switch (moveCount % 4) {
                    case 0:
                        slideEndpointsLeft();
                        break;
                    case 1:
                        slideEndpointsDown();
                        break;
                    case 2:
                        slideEndpointsUp();
                        break;
                    case 3:
                        slideEndpointsRight();
                        break;
                }
                break;
            case 57:
                switch (moveCount % 4) {
                    case 0:
                        centerEndpointsY();
                        break;
                    case 1:
                        slideEndpointsUp();
                        break;
                    case 2:
                        slideEndpointsRight();
                        break;
                    case 3:
                        slideEndpointsLeft();
                        break;
                }
                break;
            case 58:
                switch (moveCount % 4) {
                    case 0:
                        edgeEndpointsY();
                        break;
                    case 1:
                        slideEndpointsRight();
                        break;
                    case 2:
                        slideEndpointsLeft();
                        break;
                    case 3:
                        centerEndpointsY();
                        break;
                }
                break;
            case 59:
                switch (moveCount % 4) {
                    case 0:
                        centerEndpointsX();
                        break;
                    case 1:
                        slideEndpointsLeft();
                        break;
                    case 2:
                        centerEndpointsY();
                        break;
                    case 3:
                        edgeEndpointsY();
                        break;
                }
                break;
            case 60:
                switch (moveCount % 4) {
                    case 0:
                        edgeEndpointsX();
                        break;
                    case 1:
                        centerEndpointsY();
                        break;
                    case 2:
                        edgeEndpointsY();
                        break;
                    case 3:
                        centerEndpointsX();
                        break;
                }
                break;
            case 61:
                switch (moveCount % 5) {
                    case 0:
                        slideEndpointsLeft();
                        break;
                    case 2:
                        slideEndpointsDown();
                        break;
                    case 3:
                        slideEndpointsUp();
                        break;
                    case 4:
                        slideEndpointsRight();
                        break;
                }
                break;
            case 62:
                switch (moveCount % 5) {
                    case 0:
                        centerEndpointsY();
                        break;
                    case 1:
                        slideEndpointsDown();
                        break;
                    case 2:
                        slideEndpointsUp();
                        break;
                    case 3:
                        slideEndpointsRight();
                        break;
                    case 4:
                        slideEndpointsLeft();
                        break;
                }
                break;
            case 63:
                switch (moveCount % 5) {
                    case 0:
                        edgeEndpointsY();
                        break;
                    case 1:
                        slideEndpointsUp();
                        break;
                    case 2:
                        slideEndpointsRight();
                        break;
                    case 3:
                        slideEndpointsLeft();
                        break;
                    case 4:
                        centerEndpointsY();
                        break;
                }
                break;
            case 64:
                switch (moveCount % 5) {
                    case 0:
                        centerEndpointsX();
                        break;
                    case 1:
                        slideEndpointsRight();
                        break;
                    case 2:
                        slideEndpointsLeft();
                        break;
                    case 3:
                        centerEndpointsY();
                        break;
                    case 4:
                        edgeEndpointsY();
                        break;
                }
                break;
            case 65:
                switch (moveCount % 5) {
                    case 0:
                        edgeEndpointsX();
                        break;
                    case 1:
                        slideEndpointsLeft();
                        break;
                    case 2:
                        centerEndpointsY();
                        break;
                    case 3:
                        edgeEndpointsY();
                        break;
                    case 4:
                        centerEndpointsX();
                        break;
                }
                break;
            case 66:
                switch (moveCount % 6) {
                    case 0:
                        centerEndpointsY();
                        break;
                    case 2:
                        slideEndpointsDown();
                        break;
                    case 3:
                        slideEndpointsUp();
                        break;
                    case 4:
                        slideEndpointsRight();
                        break;
                    case 5:
                        slideEndpointsLeft();
                        break;
                }
                break;
            case 67:
                switch (moveCount % 6) {
                    case 0:
                        edgeEndpointsY();
                        break;
                    case 1:
                        slideEndpointsDown();
                        break;
                    case 2:
                        slideEndpointsUp();
                        break;
                    case 3:
                        slideEndpointsRight();
                        break;
                    case 4:
                        slideEndpointsLeft();
                        break;
                    case 5:
                        centerEndpointsY();
                        break;
                }
                break;
            case 68:
                switch (moveCount % 6) {
                    case 0:
                        centerEndpointsX();
                        break;
                    case 1:
                        slideEndpointsUp();
                        break;
                    case 2:
                        slideEndpointsRight();
                        break;
                    case 3:
                        slideEndpointsLeft();
                        break;
                    case 4:
                        centerEndpointsY();
                        break;
                    case 5:
                        edgeEndpointsY();
                        break;
                }
                break;
            case 69:
                switch (moveCount % 6) {
                    case 0:
                        edgeEndpointsX();
                        break;
                    case 1:
                        slideEndpointsRight();
                        break;
                    case 2:
                        slideEndpointsLeft();
                        break;
                    case 3:
                        centerEndpointsY();
                        break;
                    case 4:
                        edgeEndpointsY();
                        break;
                    case 5:
                        centerEndpointsX();
                        break;
                }
                break;
            case 70:
                // Residue 1 has no case, so one move in every nine leaves the other tiles in
                // place.
                switch (moveCount % 9) {
                    case 0:
                        edgeEndpointsX();
                        break;
                    case 2:
                        slideEndpointsDown();
                        break;
                    case 3:
                        slideEndpointsUp();
                        break;
                    case 4:
                        slideEndpointsRight();
                        break;
                    case 5:
                        slideEndpointsLeft();
                        break;
                    case 6:
                        centerEndpointsY();
                        break;
                    case 7:
                        edgeEndpointsY();
                        break;
                    case 8:
                        centerEndpointsX();
                        break;
                }
                break;
            default:
                // Unknown numbers pick one of 1 to 9, which covers "no movement" and the eight
                // basic patterns. The recursive call increments moveCount a second time, so such a
                // move advances the count by two. The Random is seeded in the constructor, so the
                // same seed gives the same sequence of fallback choices.
                applyMove(start, end, random.nextInt(9) + 1);
                break;
        }
    }
}
