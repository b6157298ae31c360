package effects2;

import com.fenriro.sdk.core.effects.EffectDrawable;

import kotlin.jvm.functions.Function1;

import speed.SpeedEffect;

/**
 * Matches timeline items whose effect has the given type.
 */
public final class TypeFilter implements Function1<Object, Boolean> {
   public final int variant;
   public final int type;

   public TypeFilter(int type, int variant) {
      this.variant = variant;
      this.type = type;
   }

   @Override
   public final Boolean invoke(Object item) {
      // Variant 0 expects VisualTimedEffect items and any other value expects SpeedTimedEffect;
      // a mismatched item throws ClassCastException.
      switch (this.variant) {
         case 0:
            // The boolean result is returned boxed, as Function1 requires an Object.
            return ((EffectDrawable) ((VisualTimedEffect) item).effect).getType() == this.type;
         default:
            return ((SpeedEffect) ((SpeedTimedEffect) item).effect).getType() == this.type;
      }
   }
}
