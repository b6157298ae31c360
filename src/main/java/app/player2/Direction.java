/*
 * Four screen directions, with ordinal order UP, LEFT, DOWN, RIGHT.
 */
package app.player2;

public enum Direction {
    UP , LEFT, DOWN, RIGHT;

    Direction() {
    }
}
