/*
 * Value type holding a style id and a textStylePreview int; its equality, hashing and text are all
 * built from both.
 */
package app.stories;

public final class TextStyle extends BaseTextStyle {
    /**
     * Shadows the inherited styleId with the same value; getStyleId here returns this copy.
     */
    public final long styleId;
    public final int textStylePreview;

    public TextStyle(
            long styleId,
            int textStylePreview
    ) {
        super(styleId);
        this.styleId = styleId;
        this.textStylePreview = textStylePreview;
    }

    public final long getStyleId() {
        return this.styleId;
    }

    /**
     * Equal only to another TextStyle with the same styleId and textStylePreview; a different
     * BaseTextStyle subclass with the same id is never equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextStyle)) {
            return false;
        } else {
            TextStyle otherStyle = (TextStyle) other;
            if (this.styleId != otherStyle.styleId) {
                return false;
            } else {
                return this.textStylePreview == otherStyle.textStylePreview;
            }
        }
    }

    public final int hashCode() {
        // Uses the standard 31-multiplier combination, which agrees with equals: equal styles give
        // equal hashes.
        int result = Long.hashCode(this.styleId) * 31;
        return Integer.hashCode(this.textStylePreview) + result;
    }

    public final String toString() {
        return "Style(id=" + this.styleId + ", textStylePreview=" + this.textStylePreview + ")";
    }
}
