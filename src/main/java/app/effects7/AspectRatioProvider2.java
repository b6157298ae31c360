/*
 * Supplies a fixed aspect ratio of 0.5625, that is 9/16, creating a new AspectRatio on every call.
 */
package app.effects7;

import com.fenriro.sdk.core.AspectRatio;

public final class AspectRatioProvider2 implements AspectRatioProvider {

    public final AspectRatio createAspectRatio() {
        return new AspectRatio(0.5625);
    }
}
