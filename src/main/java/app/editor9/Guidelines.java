/*
 * Guide-line settings value whose margins, threshold and color exist only as literals inside
 * equals, hashCode and toString, so changing one of them means editing all three methods.
 */
package app.editor9;

import util.HashUtil;
import kotlin.collections.Outlined;

// Offsets, threshold and color are fixed; only the stroke width varies
public final class Guidelines {
    public final float strokeWidth;

    public Guidelines(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Guidelines) {
                Guidelines guidelines = (Guidelines) object;
                // The literal comparisons always succeed, so equality depends only on strokeWidth
                // via Float.compare, which treats NaN as equal to NaN and 0.0f as different from
                // -0.0f.
                if (Float.compare(0.1f, 0.1f) == 0 && Float.compare(0.06f, 0.06f) == 0 && Float.compare(0.1f, 0.1f) == 0
                        && Float.compare(0.08f, 0.08f) == 0 && Float.compare(0.1f, 0.1f) == 0
                        && Float.compare(this.strokeWidth, guidelines.strokeWidth) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This part hashes the fixed values and is the same for every instance; only
        // Float.hashCode(strokeWidth), added at the end, varies.
        int result = HashUtil.hashInt(-1,
                HashUtil.hashFloat(HashUtil.hashFloat(HashUtil.hashFloat(HashUtil.hashFloat(Float.hashCode(0.1f) * 31, 0.06f, 31), 0.1f, 31), 0.08f, 31), 0.1f,
                31), 31);
        return Float.hashCode(this.strokeWidth) + result;
    }

    @Override
    public String toString() {
        return Outlined.surround("Guidelines(leftOffset=0.1, topOffset=0.06, endOffset=0.1, bottomOffset=0.08, treshold=0.1, color=-1, strokeWidth=",
                ")", this.strokeWidth);
    }
}
