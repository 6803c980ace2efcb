/*
 * Pairs two points; LinkSolver's findConnection returns one, and the tests read them as the found
 * path's points.
 */
package app.game;

import android.graphics.Point;

/**
 * Holds two points. The fields cannot be reassigned, but the Point objects themselves can still be
 * changed.
 */
public final class MoveResult
{
    public final Point first;
    public final Point second;

    public MoveResult(Point first, Point second)
    {
        this.first=first;
        this.second=second;
    }
}
