package speed;

import app.firebase.Assertions;

/**
 * Slows down the timeline.
 *
 * @property speed final result speed ratio.
 */
public final class SlowMotionEffect extends SpeedEffect {
   public final float speed;

   /**
    * The effect the speed list offers: EffectDescriptor.provide creates it through the first public
    * constructor, with no arguments. Its speed is 0.5, the clip speed the editor sets for a slow
    * effect, so that undo finds it again by speed. Declared first, so that getConstructors lists
    * it first.
    */
   public SlowMotionEffect() {
      this(0.5F);
   }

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
