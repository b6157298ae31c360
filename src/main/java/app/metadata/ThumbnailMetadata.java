/*
 * Metadata entry carrying a single presentation time. Equality and hashing depend only on that
 * value.
 */
package app.metadata;

import androidx.media3.common.Metadata;

import app.util4.CoreUtils;

@SuppressWarnings("all")
public final class ThumbnailMetadata implements Metadata.Entry {
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ThumbnailMetadata.class != other.getClass()) {
            return false;
        }
        return this.presentationTimeUs == ((ThumbnailMetadata) other).presentationTimeUs;
    }

    public final int hashCode() {
        // Example: a longHash of 10 gives a hash code of 537.
        return CoreUtils.longHash(this.presentationTimeUs) + 527;
    }

    public final String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + this.presentationTimeUs;
    }
}
