/*
 * Holds immutable settings for a thumbnail strip: thumbnail pixel size, how many thumbnails fit
 * per screen, how long a screen spans in milliseconds and whether to fill it. Equality and hashing
 * cover all five fields, and Lombok generates toString.
 */
package com.fenriro.sdk.ve.thumbs;

import lombok.ToString;

@ToString
public final class ThumbsConfig {

    /**
     * Thumbnail width
     */
    public final int width;

    /**
     * Thumbnail height
     */
    public final int height;

    /**
     * Number of thumbnails per screen
     */
    public final double numPerScreen;

    /**
     * Screen duration, ms
     */
    public final long screenDurationMs;

    /**
     * Whether thumbnails should fill the entire screen
     */
    public final boolean fillEntireScreen;

    public ThumbsConfig(
            int width,
            int height,
            double numPerScreen,
            long screenDurationMs,
            boolean fillEntireScreen
    ) {
        this.width = width;
        this.height = height;
        this.numPerScreen = numPerScreen;
        this.screenDurationMs = screenDurationMs;
        this.fillEntireScreen = fillEntireScreen;
    }

    /**
     * The same settings with a whole number of thumbnails per screen (TrimmerView and
     * ThumbnailPickerView count them as an int).
     */
    public ThumbsConfig(
            int width,
            int height,
            int numPerScreen,
            long screenDurationMs,
            boolean fillEntireScreen
    ) {
        // Widens the count to double, so a config built with 5 equals one built with 5.0.
        this(width, height, (double) numPerScreen, screenDurationMs, fillEntireScreen);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThumbsConfig)) {
            return false;
        }
        ThumbsConfig other = (ThumbsConfig) o;
        // Double.compare makes NaN counts equal each other and keeps 0.0 and -0.0 distinct, which
        // matches Double.hashCode.
        return width == other.width
                && height == other.height
                && Double.compare(numPerScreen, other.numPerScreen) == 0
                && screenDurationMs == other.screenDurationMs
                && fillEntireScreen == other.fillEntireScreen;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so equal configs always hash
        // alike.
        int result = Integer.hashCode(width);
        result = result * 31 + Integer.hashCode(height);
        result = result * 31 + Double.hashCode(numPerScreen);
        result = result * 31 + Long.hashCode(screenDurationMs);
        return result * 31 + Boolean.hashCode(fillEntireScreen);
    }
}
