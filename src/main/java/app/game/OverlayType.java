/*
 * Names the two overlays a rewarded ad is shown from: game over and reward placeholder.
 */
package app.game;

public enum OverlayType {
    VIEW_OVER,
    VIEW_REWARD
}
