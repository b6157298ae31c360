/*
 * Receives drag offsets from the start point plus the event's raw screen coordinates.
 */
package app.gesture;

public interface DragListener {
   void onDrag(float deltaX, float deltaY, float rawX, float rawY);
}
