/*
 * Describes one video effect for display and creation. The constructor looks up name, icon and
 * color resources keyed by the provider's resource identifier, falling back to defaults, and
 * provide instantiates the effect class reflectively. The identifier itself becomes the descriptor
 * id.
 */
package speed;

import android.content.Context;

import app.effects3.EffectInfo2;
import app.effects3.VideoEffect;

import app.util4.CoreUtils;

import com.fenriro.sdk.core.effects.PlacedEffect;
import com.circliva.circliva.R;

import java.lang.reflect.Constructor;

import kotlin.collections.ArraysKt;

public final class EffectDescriptor implements EffectInfo2 {
   public final VideoEffect provider;
   public final Class clazz;
   public final int nameRes;
   public final int iconRes;
   public final int colorRes;
   public final String id;

   public EffectDescriptor(Context context, VideoEffect provider) {
      this.provider = provider;
      this.clazz = provider.getClazz();
      String string = provider.getResourceIdentifier();
      // Each resource kind has its own prefix; for the identifier "slow", the lookups are
      // time_effect_slow (string), ic_time_effect_slow (drawable) and time_effect_color_slow
      // (color).
      Integer resId = CoreUtils.getResourceId(context, "time_effect_" + string, "string");
      int res;
      // A null result means no such resource exists, so a generic fallback is used instead.
      if (resId != null) {
         res = resId.intValue();
      } else {
         res = R.string.editor_effect_empty_name;
      }

      this.nameRes = res;
      resId = CoreUtils.getResourceId(context, "ic_time_effect_" + string, "drawable");
      if (resId != null) {
         res = resId.intValue();
      } else {
         res = R.drawable.ic_effect;
      }

      this.iconRes = res;
      resId = CoreUtils.getResourceId(context, "time_effect_color_" + string, "color");
      if (resId != null) {
         res = resId.intValue();
      } else {
         res = R.color.effect_default_color;
      }

      this.colorRes = res;
      this.id = string;
   }

   public Class getClazz() {
      return this.clazz;
   }

   public int getColorRes() {
      return this.colorRes;
   }

   public int getIconRes() {
      return this.iconRes;
   }

   public String getId() {
      return this.id;
   }

   public int getNameRes() {
      return this.nameRes;
   }

   /**
    * Creates the effect through the first public constructor of its class.
    */
   public Object provide() {
      try {
         Constructor[] constructors = this.provider.getClazz().getConstructors();
         // newInstance with a null array passes no arguments, so the first constructor must take
         // none, or it throws IllegalArgumentException; an empty constructor array makes first
         // throw NoSuchElementException.
         final Object instance = ArraysKt.first(constructors).newInstance((Object[]) null);
         return (PlacedEffect) instance;
      } catch (Throwable thrown) {
         // Any failure, including the cast to PlacedEffect, propagates as the original Throwable without
         // wrapping.
         throw rethrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
