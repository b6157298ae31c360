/*
 * Settings holder for the object editor that has no fields. Equals treats every instance of the
 * class as equal, and toString reports one fixed set of setting values.
 */
package app.config;

import util.HashUtil;

public final class ObjectEditorConfig {

    // All values are fixed, so every instance equals every other.
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectEditorConfig)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the constants 2, 4, 3000, 100, false and 2 through the HashUtil and Outlined steps
        // with multiplier 31. No instance state is read, so every instance gets the same hash,
        // which matches equals.
        int hashPair = HashUtil.hashPair(2, Integer.hashCode(4) * 31, 31);
        int hash = HashUtil.finish(kotlin.collections.Outlined.hashStep(kotlin.collections.Outlined.hashStep(hashPair, 31, 3000L), 31, 100L), 31, false);
        return Long.hashCode(2L) + hash;
    }

    public final String toString() {
        return "ObjectEditorConfig(objectMaxVisibleTimelineCount=4, objectInitialTimelineCount=2, objectEffectDefaultDuration=3000, objectEffectMinDurationMs=100, showObjectEffectsTogether=false, objectEditorVibrateActionDurationMs=2)";
    }
}
