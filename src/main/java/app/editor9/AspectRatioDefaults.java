package app.editor9;

import com.fenriro.sdk.core.AspectRatio;

public final class AspectRatioDefaults {
    public static final FixedAspectRatio createDefaultState() {
        // 1.25 is the same ratio as 5:4.
        return new FixedAspectRatio(new AspectRatio(1.25d));
    }

    /**
     * The aspect ratio a preview is laid out in (the overlay's scale, the timeline's aspect): this
     * class holds no other, so it is the default state.
     */
    public static FixedAspectRatio get() {
        return createDefaultState();
    }

    /** get() under the name the timeline's callbacks (EditorTimelineCallbacks) read. */
    public static FixedAspectRatio current() {
        return get();
    }
}
