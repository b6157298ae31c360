/*
 * Detects a tap: owner.onTap fires on release only when no move after the press went more than 5
 * pixels from the press point on either axis. It never calls the base class, so the inherited
 * pointer fields stay unused.
 */
package app.gesture;

import android.view.MotionEvent;

public final class TapGestureHandler extends TouchGestureHandler {
   public final TapOwner owner;
   /**
    * Set by any move past the threshold and cleared only by the next ACTION_DOWN, so a finger that
    * strays and returns still counts as moved.
    */
   public boolean moved;
   public float downX;
   public float downY;

   public TapGestureHandler(TapOwner owner) {
      this.owner = owner;
   }

   @Override
   public final void handleEvent(MotionEvent event) {
      int action = event.getActionMasked();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            this.moved = false;
            this.downX = event.getX();
            this.downY = event.getY();
            break;
         case MotionEvent.ACTION_UP:
            if (!this.moved) {
               this.owner.onTap();
            }
            break;
         case MotionEvent.ACTION_MOVE:
            float threshold = (float)5;
            // Example: down at (10,10) and a move to (14,16) gives dy 6 > 5, so moved is set and
            // the release sends no tap. Only the first pointer's coordinates are checked.
            if (!(Math.abs(event.getX() - this.downX) > threshold)) {
               if (!(Math.abs(event.getY() - this.downY) > threshold)) {
                  return;
               }
            }

            this.moved = true;
      }

   }
}
