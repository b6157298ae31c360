/*
 * Base for speed-changing effects: each instance gets a random UUID, and construction fails unless
 * the current license lists this class's registry id among its post-processing effects.
 */
package speed;

import app.callback.License;
import app.callback.LicenseController;
import app.effects3.EffectRegistry;
import app.firebase.Assertions;

import com.fenriro.sdk.core.effects.PlacedEffect;

import java.util.Set;
import java.util.UUID;

import kotlin.collections.SetsKt;

/**
 * Base class for all speed effects.
 */
public abstract class SpeedEffect implements PlacedEffect {
   public final UUID uuid = UUID.randomUUID();

   public SpeedEffect() {
      final long effectId = EffectRegistry.INSTANCE.getEffectId(this.getClass());
      final License license = LicenseController.license;
      Set effects;
      // A missing license or a missing effect set counts as an empty set, so every speed effect is
      // rejected.
      if (license == null || (effects = license.getPostProcessingEffects()) == null) {
         effects = SetsKt.emptySet();
      }

      // Only effects enabled by the license may be created
      if (!effects.contains(effectId)) {
         Assertions.throwIllegalArgumentMessage("Not available");
         throw null;
      }

   }

   @Override
   public final UUID getUuid() {
      return this.uuid;
   }

   public abstract float getSpeed();
}
