/*
 * Every ActionConfig equals every other, and hashCode and toString read no instance state, so all
 * instances hash alike and print the same fixed flag values.
 */
package app.blur;

import util.HashUtil;

public final class ActionConfig {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built only from constants, so the hash matches across instances, as equals requires.
        int hash = HashUtil.combine(HashUtil.combine(Boolean.hashCode(true) * 31, 31, false), 31, true);
        return Boolean.hashCode(true) + hash;
    }

    @Override
    public final String toString() {
        return "ActionConfig(scaleByPinchEnabled=true, scaleByIconEnabled=false, moveEnabled=true, clickEnabled=true)";
    }
}
