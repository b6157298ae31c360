/*
 * Metadata entry holding the start positions and sizes of the photo and video parts of a motion
 * photo, plus the photo's presentation timestamp. equals and hashCode both use all five fields.
 */
package app.metadata;

import androidx.media3.common.Metadata;

import app.util4.CoreUtils;

@SuppressWarnings("all")
public final class MotionPhotoMetadata implements Metadata.Entry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so subclasses never compare equal.
        if (other == null || MotionPhotoMetadata.class != other.getClass()) {
            return false;
        }
        MotionPhotoMetadata photoMetadata = (MotionPhotoMetadata) other;
        if (this.photoStartPosition != photoMetadata.photoStartPosition || this.photoSize != photoMetadata.photoSize || this.photoPresentationTimestampUs != photoMetadata.photoPresentationTimestampUs) {
            return false;
        }
        return this.videoStartPosition == photoMetadata.videoStartPosition && this.videoSize == photoMetadata.videoSize;
    }

    public final int hashCode() {
        // Folds each field's longHash into ((((527 + h1) * 31 + h2) * 31 + h3) * 31 + h4) * 31 +
        // h5, in the order photoStartPosition to videoSize. If every hash were 0, the result would
        // be 527 * 31^4 = 486695567. Larger values wrap in int arithmetic.
        return CoreUtils.longHash(this.videoSize) + ((CoreUtils.longHash(this.videoStartPosition) + ((CoreUtils.longHash(this.photoPresentationTimestampUs) + ((CoreUtils.longHash(this.photoSize) + ((CoreUtils.longHash(this.photoStartPosition) + 527) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition=" + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
}
