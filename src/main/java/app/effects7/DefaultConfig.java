package app.effects7;

import app.audio2.CropMode;

public abstract class DefaultConfig {

    /**
     * Built once at class load and shared by every caller.
     */
    public static final Effect2 DEFAULT_PARAMS = new Effect2(null, CropMode.All, null, null, 0.0F, true);

    /** No background: CameraViewModel's name for the default. */
    public static final Effect2 NONE = DEFAULT_PARAMS;
}
