/*
 * Turns one tracked pointer's movement into drag callbacks. ACTION_DOWN records a start point and
 * pointer id, and each ACTION_MOVE reports that pointer's offset from the start point once it
 * exceeds a 5-pixel slop. lastX and lastY are not updated on move, so every reported delta is
 * cumulative since the press or since the last handover. When a finger lifts, tracking moves to
 * another finger, and up or cancel clears everything through reset.
 */
package app.gesture;

import android.view.MotionEvent;

public final class DragGestureHandler extends TouchGestureHandler {
   public final DragListener listener;
   public float lastX;
   public float lastY;
   /**
    * -1 means no pointer is tracked; findPointerIndex then returns -1 and moves are ignored until
    * the next ACTION_DOWN.
    */
   public int activePointerId = -1;

   public DragGestureHandler(DragListener listener) {
      this.listener = listener;
   }

   @Override
   public final void handleEvent(MotionEvent event) {
      int action = event.getActionMasked();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            this.lastX = event.getX();
            this.lastY = event.getY();
            this.activePointerId = event.getPointerId(0);
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.reset();
            break;
         case MotionEvent.ACTION_MOVE:
            int pointerIndex = event.findPointerIndex(this.activePointerId);
            if (pointerIndex != -1) {
               float x = event.getX(pointerIndex);
               float y = event.getY(pointerIndex);
               float dx = x - this.lastX;
               float dy = y - this.lastY;
               // pointerActive latches once the slop is passed, so later small moves still report.
               // Example: down at (100,100) and a move to (104,106) gives dy 6 > 5, so dragging
               // starts.
               if (this.pointerActive || Math.abs(dx) > (float)5 || Math.abs(dy) > (float)5) {
                  this.pointerActive = true;
                  float rawx = event.getRawX();
                  float rawy = event.getRawY();
                  this.listener.onDrag(dx, dy, rawx, rawy);
               }
            }

            return;
         case MotionEvent.ACTION_OUTSIDE:
         case MotionEvent.ACTION_POINTER_DOWN:
         default:
            break;
         case MotionEvent.ACTION_POINTER_UP:
            // skip1 of -1 excludes only the lifted index, so tracking moves to the first remaining
            // pointer, which may differ from the one tracked before; the start point is rebased so
            // the delta does not jump.
            int index = findAlternatePointer(event, -1, event.getActionIndex());
            if (index >= 0) {
               float x = event.getX(index);
               float y = event.getY(index);
               this.lastX = x;
               this.lastY = y;
               this.activePointerId = event.getPointerId(index);
            }
      }

   }

   @Override
   public final void reset() {
      super.reset();
      // super.reset also clears pointerActive, so the next drag must pass the slop again.
      this.activePointerId = -1;
      this.lastX = 0.0F;
      this.lastY = 0.0F;
   }
}
