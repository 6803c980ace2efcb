/*
 * Builds and runs the visible tile grid for one board. The constructor gets a grid from
 * BoardGenerator and, if the activity holds a saved state, replaces it with a JSON matrix. It
 * hands the grid to LinkSolver and creates one ImageView per inner cell, indexed like the model
 * grid with an empty border. A first click stores firstCell; a second click asks the model for a
 * connection and either calls connectTiles or clears the selection. connectTiles zeroes both
 * cells, disables input, draws a ConnectorView and posts a delayed action. shuffleBoard rearranges
 * the remaining tiles whenever no hint exists.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;

import app.image.AnimationFactory;
import app.image.ImageRequest;
import app.ui.DelayedAction;
import app.util.AppUtils;

import com.privozo.plus.App;
import com.privozo.plus.GameActivity;
import com.privozo.plus.R;

import java.util.ArrayList;
import java.util.Random;

public final class BoardView extends GridLayout implements View.OnClickListener {
    public final String logTag;
    public final ImageView[][] tiles;
    public final GameActivity activity;
    public final LinkSolver model;
    public final int paddedColumns;
    public final BoardLayout metrics;
    public final int cellBackground;
    public final int level;
    public final int iconTheme;
    public final int paddedRows;
    public int emptyCount;
    public int pairsLeft;
    public Resources resources;
    public boolean animating;
    public Point secondCell;
    public Point firstCell;
    public String packageName;
    public boolean inputEnabled;
    public BoardTimer timer;

    /**
     * rows and columns count inner tiles only; the model grid and tiles add one cell on each side.
     */
    public BoardView(GameActivity activity, int rows, int columns, int level, int iconTheme, int cellBackground, long seed) {
        super(activity);
        logTag = "thatnhao";
        // Input starts enabled; connectTiles turns it off while a matched pair is being removed.
        inputEnabled = true;
        
        setRowCount(rows);
        setColumnCount(columns);

        this.activity = activity;
        metrics = activity.boardLayout;
        // For rows 8 and columns 12 this gives 10 by 14 arrays, and only indices 1..8 and 1..12
        // hold real tiles.
        paddedRows = rows + 2;
        paddedColumns = columns + 2;
        this.level = level;
        this.iconTheme = iconTheme;
        this.cellBackground = cellBackground;

        // Initialize board grid
        BoardGenerator generator = new BoardGenerator(rows, columns, seed);

        // Restore saved matrix from GameActivity
        Bundle savedMatrix = activity.savedState;
        if (savedMatrix != null) {
            // Kept so that a failed or null parse of the saved matrix falls back to the freshly
            // generated grid.
            int[][] defaultMatrix = generator.grid;
            try {
                generator.grid = App.jsonParser.fromJson(
                        int[][].class,
                        savedMatrix.getString("matrix")
                );
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                Log.d(logTag, "setState(null)");
                // savedState is cleared in the finally block, so a saved matrix is applied to at
                // most one board, even if parsing threw.
                activity.savedState = null;
                if (generator.grid == null) {
                    generator.grid = defaultMatrix;
                }
            }
        }

        model = new LinkSolver(generator, this, seed);

        // Setup UI
        tiles = new ImageView[paddedRows][paddedColumns];
        
        // Only inner cells get views. Border entries of tiles stay null, which is why later loops
        // also skip the border.
        for (int row = 1; row < paddedRows - 1; row++) {
            for (int col = 1; col < paddedColumns - 1; col++) {
                ImageView tile = new ImageView(getContext());
                tiles[row][col] = tile;

                tiles[row][col].setSoundEffectsEnabled(false);
                tiles[row][col].setTag(row + " " + col);
                tiles[row][col].setBackgroundResource(cellBackground);
                tiles[row][col].setOnClickListener(this);

                LayoutParams layoutParams = new LayoutParams();
                layoutParams.width = metrics.cellWidth;
                layoutParams.height = metrics.cellHeight;

                tiles[row][col].setLayoutParams(layoutParams);

                addView(tiles[row][col]);

                // A zero grid value is an empty cell. It is counted and made invisible, but it
                // still takes its place in the layout, so the other tiles keep their positions.
                int tileId = model.grid[row][col];
                if (tileId != 0) {
                    ImageRequest imageRequest = AnimationFactory.getInstance().load(iconResId(tileId));
                    imageRequest.animate = true;
                    imageRequest.into(tiles[row][col]);
                } else {
                    emptyCount++;
                    tiles[row][col].setVisibility(View.INVISIBLE);
                }
            }
        }

        // Each pair is two non-zero cells, so an 8 by 12 board with 4 empty cells gives 48 - 2 =
        // 46 pairs.
        pairsLeft = columns * rows / 2;
        pairsLeft -= emptyCount / 2;
        // Called last, so a restored or generated grid with no possible move is rearranged before
        // the board is shown.
        shuffleBoard(); // Reshuffle until a move is available
        setX(metrics.originX);
        setY(metrics.originY);
    }

    /**
     * Repeats while the model reports no hint. Each pass collects the non-zero tile ids, clears
     * the grid, and puts each id on a distinct random position numbered from 1 to
     * innerWidth*innerHeight. The hint check then runs again. Tiles are redrawn only if at least
     * one pass ran.
     */
    public final void shuffleBoard() {
        boolean isRearranged = false;

        // Run until arrangeable layout is found
        LinkSolver myModel = model;
        // One sequence for all passes, so that each pass scatters the tiles anew.
        Random random = new Random(1L);
        while (myModel.findHint() == null) {

            // Get initial tiles
            ArrayList<Integer> originTiles = new ArrayList<>();
            int row = 1;
            while (row < myModel.width - 1) {
                for (int col = 1; col < myModel.height - 1; col++) {
                    if (myModel.grid[row][col] != 0) {
                        originTiles.add(myModel.grid[row][col]);
                    }
                }

                row++;
            }

            // Clear grid
            myModel.grid = new int[myModel.width][myModel.height];

            // Create position list
            ArrayList<Integer> targetPositions = new ArrayList<>();
            int index = 1;
            while (index <= myModel.innerWidth * myModel.innerHeight) {
                targetPositions.add(index);
                index++;
            }

            // Arrange origin tiles to targets
            for (int i = 0; i < originTiles.size(); i++) {
                int nextPosition = random.nextInt(targetPositions.size());
                int position = targetPositions.get(nextPosition);
                
                // Positions fill rows of innerHeight cells. A multiple of innerHeight lands in the
                // last column of row position/innerHeight; any other position lands in row
                // position/innerHeight+1 at column position mod innerHeight. With innerHeight 12,
                // position 24 goes to [2][12] and 25 goes to [3][1].
                if (position % myModel.innerHeight == 0) {
                    myModel.grid[position / myModel.innerHeight][myModel.innerHeight] = originTiles.get(i);
                } else {
                    myModel.grid[position / myModel.innerHeight + 1][position - (position / myModel.innerHeight * myModel.innerHeight)] = originTiles.get(i);
                }

                // Removing the used position keeps two tiles from landing on the same cell.
                targetPositions.remove(nextPosition);
            }

            isRearranged = true;
        }

        // Redraw after re-arrangement
        if (isRearranged) {
            for (int row = 1; row < paddedRows - 1; row++) {
                for (int col = 1; col < paddedColumns - 1; col++) {
                    int tileId = myModel.grid[row][col];
                    if (tileId != 0) {
                        ImageRequest imageRequest = AnimationFactory.getInstance().load(iconResId(tileId));
                        imageRequest.animate = true;
                        imageRequest.into(tiles[row][col]);
                        // Resetting the background also clears a selection highlight left on the
                        // tile.
                        tiles[row][col].setBackgroundResource(cellBackground);
                        tiles[row][col].setVisibility(View.VISIBLE);
                    } else {
                        tiles[row][col].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Looks up the drawable named icon_<theme>_<id> at run time and caches the package name and
     * resources on first use. getIdentifier returns 0 when no such drawable exists.
     */
    public final int iconResId(int id) {
        if (packageName == null) {
            packageName = activity.getPackageName();
        }

        if (resources == null) {
            resources = activity.getResources();
        }

        return resources.getIdentifier("drawable/icon_" + iconTheme + "_" + id, "drawable", packageName);
    }

    /**
     * Marks the pair as animating, so connectTiles clears both animations before removing the
     * tiles.
     */
    public final void animatePair(Point one, Point another) {
        tiles[one.x][one.y].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.board_slot));
        tiles[another.x][another.y].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.board_slot));
        animating = true;
    }

    public ImageView[][] getArrImage() {
        return tiles;
    }

    /**
     * Serializes the current model grid to JSON, the same form the constructor reads back from the
     * saved "matrix" string.
     */
    public String getBoardMatrix() {
        return App.jsonParser.toJson(model.grid);
    }

    public int getPair() {
        return pairsLeft;
    }

    @Override
    public final void onClick(View view) {
        String[] tileTag;
        int startIndex;
        int endIndex;

        if (inputEnabled) {
            // Tags are "row col" as set in the constructor, so splitting on the space gives the
            // tile's array indices.
            tileTag = view.getTag().toString().split(" ");
            startIndex  = Integer.parseInt(tileTag[0]);
            endIndex = Integer.parseInt(tileTag[1]);

            // With no cell selected, the click only highlights the cell; the next click is tested
            // against it.
            if (firstCell == null) {
                activity.playSound(1);
                tiles[startIndex][endIndex].setBackgroundResource(R.color.me);
                firstCell = new Point(startIndex, endIndex);
            } else {
                secondCell = new Point(startIndex, endIndex);
                MoveResult connection = model.findConnection(firstCell.x, firstCell.y, secondCell.x, secondCell.y);

                // On success, firstCell and secondCell stay set, because connectTiles reads them.
                if (connection != null) {
                    connectTiles(connection, 250);
                    try {
                        ServiceClient.sendLog("ADD_SCORE");
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    activity.score += 20;
                    activity.updateScoreText();
                } else {
                    activity.playSound(3);
                    // Only the first cell was highlighted, so only its background is reset before
                    // both selections are dropped.
                    tiles[firstCell.x][firstCell.y].setBackgroundResource(cellBackground);
                    firstCell = null;
                    secondCell = null;
                }
            }
        }
    }

    /**
     * Acts only if both selected cells still hold tiles, so a repeated call for a pair already
     * cleared does nothing.
     */
    public final void connectTiles(MoveResult pairPoints, int delay) {
        if (model.grid[firstCell.x][firstCell.y] != 0 && model.grid[secondCell.x][secondCell.y] != 0) {
            // Input is disabled, so clicks are ignored while the pair is being removed.
            inputEnabled = false;
            model.grid[firstCell.x][firstCell.y] = 0;
            model.grid[secondCell.x][secondCell.y] = 0;
            pairsLeft--;
            activity.playSound(2);

            ConnectorView connectorView = new ConnectorView(
                    getContext(),
                    firstCell,
                    secondCell,
                    pairPoints.first,
                    pairPoints.second,
                    metrics,
                    paddedRows
            );
            
            activity.topLayout.addView(connectorView);

            if (animating) {
                tiles[firstCell.x][firstCell.y].clearAnimation();
                tiles[secondCell.x][secondCell.y].clearAnimation();
                animating = false;
            }

            // Action code 7 and the connector view go to a DelayedAction, which runs on this
            // view's handler after delay milliseconds: 250 from a click, 222 from BoardTimer.
            handler.postDelayed(new DelayedAction(this, 7, connectorView), delay);
        }
    }

    /**
     * The handler is bound to the looper of the thread that constructs the view.
     */
    public final Handler handler = new Handler();
}
