/*
 * Immutable pair of item width and image size with value equality, so two instances holding the
 * same numbers compare equal and hash alike.
 */
package app.editor.ui2;

public final class ItemSizeParams {
    public final int imageSize;
    public final int itemWidth;

    public ItemSizeParams(int itemWidth, int imageSize) {
        this.itemWidth = itemWidth;
        this.imageSize = imageSize;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemSizeParams)) {
            return false;
        }
        ItemSizeParams itemSizeParams = (ItemSizeParams) obj;
        return this.itemWidth == itemSizeParams.itemWidth && this.imageSize == itemSizeParams.imageSize;
    }

    public final int hashCode() {
        // Standard multiplier-31 combination. For example, width 10 and image size 20 give
        // 10*31+20 = 330.
        int hash = Integer.hashCode(this.itemWidth) * 31;
        return Integer.hashCode(this.imageSize) + hash;
    }

    public final String toString() {
        return kotlin.collections.Outlined.joinPair("Params(itemWidth=", this.itemWidth, this.imageSize, ", imageSize=", ")");
    }
}
