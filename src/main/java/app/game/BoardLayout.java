/*
 * Mutable cell size and offsets; ConnectorView keeps a reference and sees later changes.
 */
package app.game;

public final class BoardLayout {

  public int cellWidth;
  public int cellHeight;
  public float originX;
  public float originY;
  public float marginX;
  public float marginY;

  public BoardLayout() {
  }
}
