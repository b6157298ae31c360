/*
 * Immutable value holding a target width and height plus a flag for resizing the original image;
 * equality, hashing and the text form all use exactly these three fields.
 */
package app.editor5;

import util.HashCombiner;

import util.HashUtil;

public final class ImageParams {
    public final int width;
    public final int height;
    public final boolean resizeOriginalImage;

    public ImageParams(int width, int height, boolean resizeOriginalImage) {
        this.width = width;
        this.height = height;
        this.resizeOriginalImage = resizeOriginalImage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageParams)) {
            return false;
        }
        ImageParams imageParams = (ImageParams) obj;
        if (this.width != imageParams.width || this.height != imageParams.height || this.resizeOriginalImage != imageParams.resizeOriginalImage) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Width is multiplied by 31, height is folded in by HashUtil.combineInt with factor 31,
        // then the boolean's hash is added; all three fields feed the hash, matching equals.
        int hash = Integer.hashCode(this.width) * 31;
        int combined = HashUtil.combineInt(this.height, hash, 31);
        return Boolean.hashCode(this.resizeOriginalImage) + combined;
    }

    @Override
    public final String toString() {
        return HashCombiner.finishBoolean(HashUtil.startTwoInts("ImageParams(width=", this.width, this.height, ", height=", ", resizeOriginalImage="), this.resizeOriginalImage, ")");
    }
}
