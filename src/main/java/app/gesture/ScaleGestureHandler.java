/*
 * Measures pinch scale as the ratio of the current distance between the primary and secondary
 * pointers to their distance in a saved copy of the event in which the pair formed. The base class
 * chooses the pointer pair; this class owns the MotionEvent copies startEvent and lastEvent,
 * recycles each when it is replaced or on reset, and brackets each scale with onStart and onEnd.
 */
package app.gesture;

import android.view.MotionEvent;

public final class ScaleGestureHandler extends TouchGestureHandler {
   public final ScaleListener listener;
   /**
    * Owned copy of the latest event seen by updateScale; recycled before it is replaced.
    */
   public MotionEvent lastEvent;
   /**
    * Owned copy of the event in which the current pair formed; the reference distance comes from
    * it.
    */
   public MotionEvent startEvent;
   public float scaleFactor;
   public float lastScaleFactor;

   public ScaleGestureHandler(ScaleListener listener) {
      this.listener = listener;
   }

   public final void updateScale(MotionEvent event) {
      if (this.lastEvent != null) {
         this.lastEvent.recycle();
      }

      // obtain makes a copy owned here that stays usable after this call returns.
      this.lastEvent = MotionEvent.obtain(event);
      if (this.startEvent != null) {
         int p1Index = this.startEvent.findPointerIndex(this.primaryPointerId);
         int p2Index = this.startEvent.findPointerIndex(this.secondaryPointerId);
         int v2P1Index = event.findPointerIndex(this.primaryPointerId);
         int v2P2Index = event.findPointerIndex(this.secondaryPointerId);
         float p1x = this.startEvent.getX(p1Index);
         float p1y = this.startEvent.getY(p1Index);
         float p2x = this.startEvent.getX(p2Index);
         float p2y = this.startEvent.getY(p2Index);
         float v2P1x = event.getX(v2P1Index);
         float v2P1y = event.getY(v2P1Index);
         float v2P2x = event.getX(v2P2Index);
         float v2P2y = event.getY(v2P2Index);
         float v2D = (float)Math.hypot(v2P2x - v2P1x, v2P2y - v2P1y);
         float v1D = (float)Math.hypot(p2x - p1x, p2y - p1y);
         // Example: pointers 100 px apart in startEvent and 150 px now give 1.5; before any
         // startEvent exists, scaleFactor is left unchanged.
         this.scaleFactor = v2D / v1D;
      }
   }

   @Override
   public final void handleEvent(MotionEvent event) {
      int action = event.getActionMasked();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            // Resetting first recycles copies left from a gesture that never got an ACTION_UP.
            this.reset();
            super.handleEvent(event);
            break;
         case MotionEvent.ACTION_MOVE:
            if (this.pointerActive) {
               this.updateScale(event);
               // lastScaleFactor is 0 after reset, so the first move after a start reports even
               // when the ratio is exactly 1.
               if (this.scaleFactor != this.lastScaleFactor) {
                  this.listener.onScale(this.scaleFactor);
                  this.lastScaleFactor = this.scaleFactor;
               }
            }
            break;
         case MotionEvent.ACTION_CANCEL:
            if (this.pointerActive) {
               this.listener.onEnd();
               this.reset();
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            // The active branch needs no explicit recycle: super.handleEvent calls reset through
            // dynamic dispatch, and reset recycles startEvent. Because startEvent was just copied
            // from this event, updateScale then yields 1.0.
            if (this.pointerActive) {
               this.listener.onEnd();
               super.handleEvent(event);
               this.startEvent = MotionEvent.obtain(event);
               this.updateScale(event);
               this.listener.onStart();
            } else {
               if (this.startEvent != null) {
                  this.startEvent.recycle();
               }

               this.startEvent = MotionEvent.obtain(event);
               super.handleEvent(event);
               this.updateScale(event);
               this.listener.onStart();
            }
            break;
         case MotionEvent.ACTION_POINTER_UP:
            if (this.pointerActive) {
               int pointerCount = event.getPointerCount();
               int actionIndex = event.getActionIndex();
               int pointerId = event.getPointerId(actionIndex);
               boolean stopScaling = false;
               // With three or more fingers the lifted pair member is swapped for the first other
               // pointer, and startEvent is replaced so the ratio restarts from the new pair's
               // current distance.
               if (pointerCount > 2) {
                  boolean primaryLifted = pointerId == this.primaryPointerId;
                  int otherPointerId = primaryLifted ? this.secondaryPointerId : this.primaryPointerId;
                  int alternate = findAlternatePointer(event, otherPointerId, actionIndex);
                  if (alternate >= 0) {
                     this.listener.onEnd();
                     if (primaryLifted) {
                        this.primaryPointerId = event.getPointerId(alternate);
                     } else {
                        this.secondaryPointerId = event.getPointerId(alternate);
                     }

                     // Tells the base class which old id to keep if another finger lands while
                     // this pair is active.
                     this.pointerDown = primaryLifted;
                     this.listener.onStart();
                     this.pointerActive = true;
                  } else {
                     stopScaling = true;
                  }

                  if (this.startEvent != null) {
                     this.startEvent.recycle();
                  }

                  this.startEvent = MotionEvent.obtain(event);
                  this.updateScale(event);
               } else {
                  stopScaling = true;
               }

               if (stopScaling) {
                  this.updateScale(event);
                  // The remaining id is read before reset clears both slots, then it becomes the
                  // primary with pointerDown set.
                  int remainingPointerId = pointerId == this.primaryPointerId ? this.secondaryPointerId : this.primaryPointerId;
                  this.listener.onEnd();
                  this.reset();
                  this.primaryPointerId = remainingPointerId;
                  this.pointerDown = true;
               }
            }
            break;
         default:
            // ACTION_UP reaches the base, whose reset call runs this class's reset and so recycles
            // both copies.
            super.handleEvent(event);
      }

   }

   @Override
   public final void reset() {
      // Each copy is recycled and then set to null, so a later reset or updateScale never recycles
      // the same object twice.
      super.reset();
      if (this.lastEvent != null) {
         this.lastEvent.recycle();
      }

      if (this.startEvent != null) {
         this.startEvent.recycle();
      }

      this.lastEvent = null;
      this.startEvent = null;
      this.scaleFactor = 0.0F;
      this.lastScaleFactor = 0.0F;
   }
}
