/*
 * Names three choices of network back end: a hosted service, plain HTTP, or both.
 */
package app.game;

public enum NetworkMode
{
    FIRE_BASE,
    HTTP,
    BOTH
}
