package app.editor9;

import com.fenriro.sdk.core.AspectRatio;

public final class AspectRatioDefaults {
    public static final FixedAspectRatio createDefaultState() {
        // 1.25 is the same ratio as 5:4.
        return new FixedAspectRatio(new AspectRatio(1.25d));
    }
}
