/*
 * Immutable value holding a touch point's x and y coordinates and a long id, with value-based
 * equality and hashing and a readable string form.
 */
package input;

import unnamed.AssetPathUtils;

import util.HashUtil;

public final class TouchParams {

   public final float x;
   public final float y;
   public final long id;

   public TouchParams(float x, float y, long id) {
      super();
      this.x = x;
      this.y = y;
      this.id = id;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TouchParams)) {
         return false;
      } else {
         final TouchParams touchParams = (TouchParams) other;
         // Float.compare is used instead of == so that NaN coordinates equal themselves and 0.0
         // differs from -0.0, matching Float.hashCode.
         if (Float.compare(this.x, touchParams.x) != 0) {
            return false;
         } else if (Float.compare(this.y, touchParams.y) != 0) {
            return false;
         } else if (this.id != touchParams.id) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      // Starts from x's hash times 31, combines it with y through HashUtil.mixFloat, then adds the
      // id's hash, so all three fields compared in equals feed in.
      int hash = HashUtil.mixFloat(Float.hashCode(this.x) * 31, this.y, 31);
      return Long.hashCode(this.id) + hash;
   }

   public String toString() {
      float x = this.x;
      float y = this.y;
      long id = this.id;
      StringBuilder sb = new StringBuilder();
      sb.append("TouchParams(x=");
      sb.append(x);
      sb.append(", y=");
      sb.append(y);
      sb.append(", id=");
      return AssetPathUtils.appendLongAndSuffix(sb, id, ")");
   }
}
