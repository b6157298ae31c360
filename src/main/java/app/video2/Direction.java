/*
 * Four directions; ordinals run UP 0, LEFT 1, DOWN 2, RIGHT 3.
 */
package app.video2;

public enum Direction {
   UP,
   LEFT,
   DOWN,
   RIGHT;

   private Direction() {
   }
}
