/*
 * Measures two-finger rotation. The base class chooses the primary and secondary pointer ids; the
 * vector between them is saved when the pair forms, and each move compares the current vector with
 * it, reporting the difference in degrees to the listener reached through host.target. Each
 * rotation is bracketed by onRotateStart and onRotateEnd, and a pointer handover ends the rotation
 * and starts a new one with a fresh start vector.
 */
package app.gesture;

import android.view.MotionEvent;

import camera.CompositeCallback;
import app.touch.MotionEventSink;
import ui.media.FloatPoint;

public final class RotationGestureHandler extends TouchGestureHandler {
   /**
    * Last reported angle in degrees; a move that yields the same value sends no callback.
    */
   public float angle;
   public final FloatPoint startVector;
   public final FloatPoint currentVector;
   public final CompositeCallback host;

   public RotationGestureHandler(CompositeCallback view) {
      this.host = view;
      this.startVector = new FloatPoint(2);
      this.currentVector = new FloatPoint(2);
   }

   /**
    * Writes the primary-to-secondary vector into the start vector when the flag is true, otherwise
    * into the current vector. Both ids must be in the event, because the -1 from findPointerIndex
    * is not checked.
    */
   public final void updateVectors(MotionEvent event, boolean startVector) {
      int p1Index = event.findPointerIndex(this.primaryPointerId);
      int p2Index = event.findPointerIndex(this.secondaryPointerId);
      float ax = event.getX(p1Index);
      float ay = event.getY(p1Index);
      float bx = event.getX(p2Index);
      float by = event.getY(p2Index);
      float dx = bx - ax;
      float dy = by - ay;
      if (startVector) {
         this.startVector.offsetX = dx;
         this.startVector.offsetY = dy;
      } else {
         this.currentVector.offsetX = dx;
         this.currentVector.offsetY = dy;
      }

   }

   @Override
   public final void handleEvent(MotionEvent event) {
      // host.target must be a MotionEventSink, or this cast throws.
      MotionEventSink sink = (MotionEventSink) this.host.target;
      switch (event.getActionMasked()) {
         case MotionEvent.ACTION_MOVE:
            if (this.pointerActive) {
               this.updateVectors(event, false);
               float startX = this.startVector.offsetX;
               float startY = this.startVector.offsetY;
               float startLen = (float)Math.sqrt(startY * startY + startX * startX);
               // Normalizing in place keeps the stored vectors at unit length; atan2 gives the
               // same angle for any positive scaling, so normalizing again on every move does not
               // change the result.
               this.startVector.offsetX /= startLen;
               this.startVector.offsetY /= startLen;
               float currentX = this.currentVector.offsetX;
               float currentY = this.currentVector.offsetY;
               float currentLen = (float)Math.sqrt(currentY * currentY + currentX * currentX);
               this.currentVector.offsetX /= currentLen;
               this.currentVector.offsetY /= currentLen;
               float currentAngle = (float)Math.atan2(this.currentVector.offsetY, this.currentVector.offsetX);
               float startAngle = (float)Math.atan2(this.startVector.offsetY, this.startVector.offsetX);
               // Radians to degrees
               float angle = (float)((currentAngle - startAngle) * 57.29577951308232);
               if (angle != this.angle) {
                  this.angle = angle;
                  sink.changed = true;
                  sink.listener.onRotate(angle);
               }
            }
            break;
         case MotionEvent.ACTION_CANCEL:
            if (this.pointerActive) {
               sink.listener.onRotateEnd();
               reset();
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            // When a pair is already active, super.handleEvent calls reset, which through dynamic
            // dispatch is this class's override, so angle and both vectors are zeroed before the
            // new pair's start vector is captured.
            if (this.pointerActive) {
               sink.listener.onRotateEnd();
               super.handleEvent(event);
               this.updateVectors(event, true);
               sink.listener.onRotateStart();
            } else {
               super.handleEvent(event);
               this.updateVectors(event, true);
               sink.listener.onRotateStart();
            }
            break;
         case MotionEvent.ACTION_POINTER_UP:
            if (this.pointerActive) {
               int pointerCount = event.getPointerCount();
               int actionIndex = event.getActionIndex();
               int pointerId = event.getPointerId(actionIndex);
               boolean stopRotation = false;
               // With three or more fingers the lifted pair member is replaced by the first
               // pointer that is neither the lifted one nor the other member. If the lifted finger
               // is in neither slot, primaryLifted is false and the secondary slot is refilled.
               if (pointerCount > 2) {
                  boolean primaryLifted = pointerId == primaryPointerId;
                  int otherPointerId = primaryLifted ? secondaryPointerId : primaryPointerId;
                  int alternate = findAlternatePointer(event, otherPointerId, actionIndex);
                  if (alternate >= 0) {
                     sink.listener.onRotateEnd();
                     if (primaryLifted) {
                        this.primaryPointerId = event.getPointerId(alternate);
                     } else {
                        this.secondaryPointerId = event.getPointerId(alternate);
                     }

                     // Records whether the primary slot was refilled; the base class's next
                     // ACTION_POINTER_DOWN keeps the primary id when this is true, otherwise the
                     // secondary.
                     this.pointerDown = primaryLifted;
                     sink.listener.onRotateStart();
                     this.pointerActive = true;
                  } else {
                     stopRotation = true;
                  }

                  // The start vector is captured again after the ids change, so the next move
                  // measures from the new pair instead of reporting a jump.
                  this.updateVectors(event, true);
               } else {
                  stopRotation = true;
               }

               if (stopRotation) {
                  this.updateVectors(event, true);
                  // The remaining id is read before reset clears both slots; it becomes the
                  // primary with pointerDown set, so a later finger pairs with it.
                  int remainingPointerId = pointerId == this.primaryPointerId ? this.secondaryPointerId : this.primaryPointerId;
                  sink.listener.onRotateEnd();
                  this.reset();
                  this.primaryPointerId = remainingPointerId;
                  this.pointerDown = true;
               }
            }
            break;
         default:
            // ACTION_DOWN and ACTION_UP go to the base; on ACTION_UP the base resets without an
            // onRotateEnd call.
            super.handleEvent(event);
      }

   }

   @Override
   public final void reset() {
      // super.reset clears the pointer flags and ids; this override also zeroes the angle and both
      // vectors in place.
      super.reset();
      this.angle = 0.0F;
      FloatPoint vector = this.startVector;
      vector.offsetX = 0.0F;
      vector.offsetY = 0.0F;
      vector = this.currentVector;
      vector.offsetX = 0.0F;
      vector.offsetY = 0.0F;
   }
}
