package speed;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

/**
 * Slows down the timeline.
 *
 * @property speed final result speed ratio.
 */
public final class SlowMotionEffect extends SpeedEffect {
   public final float speed;

   public SlowMotionEffect(float speed) {
      this.speed = speed;
      // Only values below 1.0 pass; NaN fails the comparison and is rejected.
      if (!(speed < 1.0F)) {
         Assertions.throwIllegalArgumentMessage("Speed should be < 1.0 for SlowMotionEffect");
         throw null;
      }
   }

   @Override
   public final float getSpeed() {
      return this.speed;
   }

   @Override
   public final int getType() {
      return 3;
   }
}
