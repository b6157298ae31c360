/*
 * Maps the device performance class held in a ContextStore to two image settings: a preview image
 * size and an export quality. Both methods read the enum position of performanceClass on every
 * call and log the chosen value with the class.
 */
package app.ui.helpers;

import android.util.Log;

import config.ConfigProvider;
import app.settings.ContextStore;

/**
 * Image quality parameters
 */
public final class ImageQualityParams {
    private static final String TAG = "ImageQualityParams";
    /**
     * Each ImageQualityParams creates its own ContextStore.
     */
    public final ContextStore qualityParams = new ContextStore();

    public final int getOptimalPreviewImageSize() {
        // A null performanceClass makes the ordinal() call below throw NullPointerException.
        final ConfigProvider config = qualityParams.performanceClass;
        final int res;
        // Values depend on the position of the current config in its enum.
        switch (config.ordinal()) {
            // Ordinal 3 gives 1600, ordinals 4 and 5 give 2400, and any other ordinal, including
            // 0, gives 1200.
            case 3: {
                res = 1600;
                break;
            }
            case 4:
            case 5: {
                res = 2400;
                break;
            }
            default: {
                res = 1200;
            }
        }

        Log.d(TAG, "getOptimalPreviewImageSize = " + res + ", class = "
                + config);
        return res;
    }

    public final int getOptimalExportImageQuality() {
        final ConfigProvider config = qualityParams.performanceClass;
        final int res;

        // Values depend on the position of the current config in its enum.
        switch (config.ordinal()) {
            // Only ordinals 4 and 5 raise the quality to 95. Ordinal 3 gets a larger preview but
            // still exports at 80.
            case 4:
            case 5: {
                res = 95;
                break;
            }
            default: {
                res = 80;
            }
        }

        Log.d(TAG, "getOptimalExportImageQuality = " + res + ", class = "
                + config);
        return res;
    }
}
