/*
 * Acts as a fieldless value type whose instances are all equal: equals accepts any
 * CameraMuteMicConfig, and hashCode and toString return constant results.
 */
package app.media2;

import util.HashUtil;

public final class CameraMuteMicConfig {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof CameraMuteMicConfig)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Built only from constants, so all instances share one hash, as their mutual equality
        // requires.
        return Boolean.hashCode(true) + HashUtil.combine(Boolean.hashCode(false) * 31, 31, true);
    }

    @Override
    public final String toString() {
        return "CameraMuteMicConfig(muteInNormalMode=false, muteInPipMode=true, muteWithAudioTrack=true)";
    }
}
