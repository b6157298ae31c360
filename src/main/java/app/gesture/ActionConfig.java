/*
 * Holds three immutable gesture toggles built from a caller's scale preference and an integer bit
 * mask. Equality and the hash use only those three booleans, so equal objects hash alike, and the
 * text form also prints a fixed move flag that has no field behind it.
 */
package app.gesture;

import util.HashUtil;

public final class ActionConfig {
   public final boolean scaleEnabled;
   public final boolean rotationEnabled;
   public final boolean clickEnabled;

   // Flag bits: 1 forces scaling on, 4 enables rotation, 8 enables clicks.
   public ActionConfig(boolean scaleEnabled, int flags) {
      // Bit 1 can only turn scaling on: flags 0 with scaleEnabled true stays true, and flags 1
      // with scaleEnabled false gives true. Bit 2 is never read, so flags 2 changes nothing.
      boolean scale = (flags & 1) != 0 ? true : scaleEnabled;
      boolean rotation = (flags & 4) != 0;
      boolean click = (flags & 8) != 0;
      this.scaleEnabled = scale;
      this.rotationEnabled = rotation;
      this.clickEnabled = click;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ActionConfig)) {
         return false;
      } else {
         ActionConfig config = (ActionConfig)other;
         if (this.scaleEnabled != config.scaleEnabled) {
            return false;
         } else if (this.rotationEnabled != config.rotationEnabled) {
            return false;
         } else {
            return this.clickEnabled == config.clickEnabled;
         }
      }
   }

   @Override
   public final String toString() {
      // moveEnabled is always printed as true because the class stores no move setting.
      return new StringBuilder("ActionConfig(scaleEnabled=").append(this.scaleEnabled)
            .append(", moveEnabled=true, rotationEnabled=").append(this.rotationEnabled).append(", clickEnabled=").append(this.clickEnabled).append(")").toString();
   }

   @Override
   public final int hashCode() {
      // The constant true in the middle slot takes the place of a move flag, so it adds the same
      // amount to every hash; clickEnabled is added last with no further mixing.
      int hash = HashUtil.combine(HashUtil.combine(Boolean.hashCode(this.scaleEnabled) * 31, 31, true), 31, this.rotationEnabled);
      return Boolean.hashCode(this.clickEnabled) + hash;
   }
}
