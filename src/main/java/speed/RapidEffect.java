package speed;

import app.firebase.Assertions;

/**
 * Speeds up the timeline.
 *
 * @property speed final result speed ratio.
 */
public final class RapidEffect extends SpeedEffect {
   public final float speed;

   /**
    * The effect the speed list offers: EffectDescriptor.provide creates it through the first public
    * constructor, with no arguments. Its speed is 2.0, the clip speed the editor sets for a fast
    * effect, so that undo finds it again by speed. Declared first, so that getConstructors lists
    * it first.
    */
   public RapidEffect() {
      this(2.0F);
   }

   public RapidEffect(float speed) {
      this.speed = speed;
      // The negated test also rejects NaN; exactly 1.0 is accepted here rather than by
      // SlowMotionEffect.
      if (!(speed >= 1.0F)) {
         Assertions.throwIllegalArgumentMessage("Speed should be >= 1.0 for RapidEffect");
         throw null;
      }
   }

   @Override
   public final float getSpeed() {
      return this.speed;
   }

   @Override
   public final int getType() {
      // Both speed effects return type 3, so a TypeFilter for type 3 matches either.
      return 3;
   }
}
