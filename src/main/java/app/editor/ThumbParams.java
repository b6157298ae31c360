/*
 * Holds the thumbnail image size and how many thumbnails fit per screen. Equality, hashing and the
 * text form all cover the three fields.
 */
package app.editor;

import util.HashUtil;

public final class ThumbParams {

    public final int imageWidth;

    public final int imageHeight;

    public final double numPerScreen;


    public ThumbParams(int imageWidth, int imageHeight, double numPerScreen) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.numPerScreen = numPerScreen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ThumbParams) {
                ThumbParams params = (ThumbParams) other;
                if (this.imageWidth != params.imageWidth) {
                    return false;
                } else if (this.imageHeight != params.imageHeight) {
                    return false;
                } else if (Double.compare(this.numPerScreen, params.numPerScreen) != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the width, then the height through HashUtil.combineHash, then numPerScreen into
        // the hash, in field order.
        int hash = Integer.hashCode(this.imageWidth) * 31;
        int combined = HashUtil.combineHash(this.imageHeight, hash, 31);
        return Double.hashCode(this.numPerScreen) + combined;
    }

    @Override
    public final String toString() {
        return HashUtil.twoIntPrefix("ThumbParams(imageWidth=", this.imageWidth, this.imageHeight, ", imageHeight=", ", numPerScreen=")
                .append(this.numPerScreen).append(")").toString();
    }
}
