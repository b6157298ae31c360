/*
 * Shared state for two-finger gestures: a primary and a secondary pointer id, whether a pair is
 * active, and pointerDown, which decides which old id survives when a new finger lands on an
 * active pair. Subclasses pass down, up, cancel and pointer-down events to handleEvent and
 * override reset. Because reset is virtual, the base's own calls to it also run the subclass
 * cleanup.
 */
package app.gesture;

import android.view.MotionEvent;

public abstract class TouchGestureHandler {
   /**
    * True after ACTION_DOWN and after a pair breaks with one finger left; false once a pair forms.
    */
   public boolean pointerDown;
   public boolean pointerActive;
   public int primaryPointerId = -1;
   public int secondaryPointerId = -1;

   // Returns the first pointer index that is neither the index of pointer id skip1 nor skip2, or -1.
   public static int findAlternatePointer(MotionEvent event, int skip1, int skip2) {
      // If skip1 is not in the event, idx1 is -1 and only skip2 is excluded; pass -1 as skip2 to
      // exclude no index. Example: three pointers, skip1 at index 0, skip2 1 → returns 2.
      int pointerCount = event.getPointerCount();
      int idx1 = event.findPointerIndex(skip1);

      for(int i = 0; i < pointerCount; ++i) {
         if (i != skip2 && i != idx1) {
            return i;
         }
      }

      return -1;
   }

   public void handleEvent(MotionEvent event) {
      int action = event.getActionMasked();
      switch(action) {
         case MotionEvent.ACTION_DOWN:
            // The first finger down becomes the primary pointer.
            this.primaryPointerId = event.getPointerId(0);
            this.pointerDown = true;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.reset();
            break;
         case MotionEvent.ACTION_MOVE:
         case MotionEvent.ACTION_OUTSIDE:
         default:
            return;
         case MotionEvent.ACTION_POINTER_DOWN:
            // A new finger on an active pair keeps one old id and makes the new finger secondary.
            // The ids are saved before reset clears them, and pointerDown, which reset leaves
            // alone, chooses which one is kept.
            if (this.pointerActive) {
               int secondaryPointerId = this.secondaryPointerId;
               int primaryPointerId = this.primaryPointerId;
               this.reset();
               this.primaryPointerId = this.pointerDown ? primaryPointerId : secondaryPointerId;
               int actionIndex = event.getActionIndex();
               this.secondaryPointerId = event.getPointerId(actionIndex);
               this.pointerDown = false;
               int index = event.findPointerIndex(this.primaryPointerId);
               // If the kept id has left the event or is the new finger itself, the first pointer
               // other than the new finger becomes primary.
               if (index < 0 || this.primaryPointerId == this.secondaryPointerId) {
                  index = findAlternatePointer(event, this.secondaryPointerId, -1);
                  this.primaryPointerId = event.getPointerId(index);
               }

               this.pointerActive = true;
            } else {
               int primary = this.primaryPointerId;
               int actionIndex = event.getActionIndex();
               this.secondaryPointerId = event.getPointerId(actionIndex);
               int index = event.findPointerIndex(primary);
               // With no pair yet, the primary from ACTION_DOWN stays unless it is missing or sits
               // at the new finger's index.
               if (index < 0 || index == actionIndex) {
                  index = findAlternatePointer(event, this.primaryPointerId, -1);
                  this.primaryPointerId = event.getPointerId(index);
               }

               this.pointerDown = false;
               this.pointerActive = true;
            }
      }

   }

   public void reset() {
      // pointerDown is left unchanged, which is why the pointer-down path can still read it right
      // after calling reset.
      this.pointerActive = false;
      this.primaryPointerId = -1;
      this.secondaryPointerId = -1;
   }
}
