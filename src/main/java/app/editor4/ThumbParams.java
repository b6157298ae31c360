/*
 * Immutable value of two ints and two doubles with field-wise equality, a hashCode that matches
 * it, and a toString that lists every field.
 */
package app.editor4;

import util.HashUtil;

public final class ThumbParams {

    public final int imageWidth;
    public final int imageHeight;
    public final double numImagesPerScreen;
    public final double scale;

    public ThumbParams(int imageWidth, int imageHeight, double numImagesPerScreen, double scale) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.numImagesPerScreen = numImagesPerScreen;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThumbParams)) return false;
        ThumbParams thumbParams = (ThumbParams) other;
        if (imageWidth != thumbParams.imageWidth) return false;
        if (imageHeight != thumbParams.imageHeight) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals consistent with Double.hashCode.
        if (Double.compare(numImagesPerScreen, thumbParams.numImagesPerScreen) != 0) return false;
        if (Double.compare(scale, thumbParams.scale) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Every field is folded in with factor 31, so equal objects always produce equal hashes.
        int widthHash = Integer.hashCode(imageWidth) * 31;
        int combined = HashUtil.combineHash(imageHeight, widthHash, 31);
        int withCount = (Double.hashCode(numImagesPerScreen) + combined) * 31;
        return Double.hashCode(scale) + withCount;
    }

    @Override
    public String toString() {
        return HashUtil.twoIntBuilder("ThumbParams(imageWidth=", imageWidth, imageHeight, ", imageHeight=", ", numImagesPerScreen=")
                .append(numImagesPerScreen).append(", scale=").append(scale).append(")").toString();
    }
}
