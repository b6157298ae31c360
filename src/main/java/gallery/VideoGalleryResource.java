/*
 * Describes one gallery video both as a MediaSource2 and as a MediaItem. It stores the values
 * given to the constructor and returns them through the overrides of both types. Every field is
 * final except imageSourceUri, which setOutputUri replaces, so that is the only value that can
 * change after construction. copy builds a new instance with up to four values replaced, chosen by
 * a bit mask. The short constructor fills in gallery defaults for a newly found video.
 */
package gallery;

import android.net.Uri;

import app.audio2.MediaItem;
import app.effects7.VideoSourceType;
import app.gallery3.MediaSource2;
import app.gallery3.ValidationResult;

import com.fenriro.sdk.core.Rotation;

public final class VideoGalleryResource extends MediaSource2 implements MediaItem {
    public final float additionalAudioSourceVolume;
    public final Uri additionalAudioSourceUri;
    public final String album;
    public final boolean available;
    public final boolean containsAudio;
    public final long durationMs;
    public final boolean deletable;
    public final int height;
    public final String mimeType;
    /**
     * The one mutable field: getOutputUri reads it and setOutputUri overwrites it, so every holder
     * of this instance sees the change.
     */
    public Uri imageSourceUri;
    public final Uri sourceUri;
    public final float speed;
    public final long playToMs;
    public final boolean selected;
    public final Rotation rotation;
    public final VideoSourceType type;
    public final ValidationResult validationResult;
    public final Rotation fileMetaRotation;
    public final int width;

    /**
     * Stores every argument as given, with no validation. Null values are kept, and the short
     * constructor relies on that to leave validationResult and imageSourceUri unset.
     */
    public VideoGalleryResource(long durationMs, float speed, Uri sourceUri, String album, int height, int width,
            String mimeType, long playToMs, Rotation rotation, Rotation fileMetaRotation,
            ValidationResult validationResult, VideoSourceType type, Uri imageSourceUri, Uri additionalAudioSourceUri,
            float additionalAudioSourceVolume, boolean containsAudio, boolean deletable, boolean available,
            boolean selected) {
        super();
        this.durationMs = durationMs;
        this.speed = speed;
        this.sourceUri = sourceUri;
        this.album = album;
        this.height = height;
        this.width = width;
        this.mimeType = mimeType;
        this.playToMs = playToMs;
        this.rotation = rotation;
        this.fileMetaRotation = fileMetaRotation;
        this.validationResult = validationResult;
        this.type = type;
        this.imageSourceUri = imageSourceUri;
        this.additionalAudioSourceUri = additionalAudioSourceUri;
        this.additionalAudioSourceVolume = additionalAudioSourceVolume;
        this.containsAudio = containsAudio;
        this.deletable = deletable;
        this.available = available;
        this.selected = selected;
    }

    @Override
    public final long getDuration() {
        // Returns the same value as getDurationMs; both read durationMs.
        return this.durationMs;
    }

    @Override
    public final boolean isLooping() {
        return this.containsAudio;
    }

    @Override
    public final float getVolume() {
        return this.speed;
    }

    @Override
    public final boolean isMuted() {
        // Always false; no field controls muting.
        return false;
    }

    @Override
    public final Uri getOutputUri() {
        return this.imageSourceUri;
    }

    @Override
    public final void setOutputUri(Uri uri) {
        // Replaces the stored uri in place. The new value shows up in later getOutputUri calls and
        // in toString.
        this.imageSourceUri = uri;
    }

    @Override
    public final float getSpeed() {
        return this.additionalAudioSourceVolume;
    }

    @Override
    public Uri getSourceUri() {
        return this.sourceUri;
    }

    @Override
    public final VideoSourceType getType() {
        return this.type;
    }

    @Override
    public final long getPosition() {
        // Always 0; no field backs this value.
        return 0;
    }

    @Override
    public final Rotation getRotation() {
        return this.rotation;
    }

    @Override
    public final long getFileSize() {
        return this.playToMs;
    }

    @Override
    public final Uri getPreviewUri() {
        return this.additionalAudioSourceUri;
    }

    @Override
    public final String getName() {
        return this.mimeType;
    }

    @Override
    public String getTitle() {
        return this.album;
    }

    @Override
    public boolean isVideo() {
        return this.available;
    }

    @Override
    public boolean isLocal() {
        return this.deletable;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean isSupported() {
        return this.available;
    }

    @Override
    public ValidationResult getFormat() {
        return this.validationResult;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public long getDurationMs() {
        return this.durationMs;
    }

    @Override
    public String toString() {
        // playFromMs, pipApplied and cropSettings are printed as the fixed values 0, false and
        // null, since no field holds them.
        return "VideoGalleryResource(durationMs=" + this.durationMs + ", speed=" + this.speed + ", sourceUri=" + this.sourceUri + ", album=" + this.album
                + ", height=" + this.height + ", width=" + this.width + ", mimeType=" + this.mimeType + ", playFromMs=" + 0 + ", playToMs=" + this.playToMs + ", rotation=" + this.rotation + ", fileMetaRotation=" + this.fileMetaRotation + ", validationResult=" + this.validationResult + ", type=" + this.type + ", imageSourceUri=" + this.imageSourceUri + ", pipApplied=" + false + ", additionalAudioSourceUri=" + this.additionalAudioSourceUri + ", additionalAudioSourceVolume=" + this.additionalAudioSourceVolume + ", containsAudio=" + this.containsAudio + ", deletable=" + this.deletable + ", available=" + this.available + ", selected=" + this.selected + ", cropSettings=" + ((Object) null) + ')';
    }

    // A set bit in mask keeps the corresponding value of the given resource
    public static VideoGalleryResource copy(VideoGalleryResource videoGalleryResource, long durationMs, ValidationResult validationResult, boolean available, boolean selected, int mask) {
        // Only durationMs, validationResult, available and selected can change. Every other value
        // is taken from the given resource, including imageSourceUri as it stands at the time of
        // the call. For example, with mask 2049 (1 | 2048) the duration and validation result are
        // kept from the source, while available and selected come from the arguments. With mask 0,
        // all four come from the arguments.
        long newDurationMs;
        float speed;
        Uri sourceUri;
        String album;
        int height;
        int width;
        String mimeType;
        long playToMs;
        Rotation rotation;
        Rotation fileMetaRotation;
        ValidationResult newValidationResult;
        VideoSourceType type;
        Uri imageSourceUri;
        Uri additionalAudioSourceUri;
        float additionalAudioSourceVolume;
        boolean containsAudio;
        boolean deletable;
        boolean newAvailable;
        boolean newSelected;
        // Bit 1 guards the duration. With mask 2049, 2049 & 1 = 1, so the source's durationMs is
        // kept and the durationMs argument is ignored.
        if ((mask & 1) != 0) {
            newDurationMs = videoGalleryResource.durationMs;
        } else {
            newDurationMs = durationMs;
        }
        speed = videoGalleryResource.speed;
        sourceUri = videoGalleryResource.sourceUri;
        album = videoGalleryResource.album;
        height = videoGalleryResource.height;
        width = videoGalleryResource.width;
        mimeType = videoGalleryResource.mimeType;
        playToMs = videoGalleryResource.playToMs;
        rotation = videoGalleryResource.rotation;
        fileMetaRotation = videoGalleryResource.fileMetaRotation;
        // Bit 2048 guards the validation result. With mask 2049, 2049 & 2048 = 2048, so the
        // source's value wins.
        if ((mask & 2048) != 0) {
            newValidationResult = videoGalleryResource.validationResult;
        } else {
            newValidationResult = validationResult;
        }
        type = videoGalleryResource.type;
        // The uri reference is copied now, so a later setOutputUri on either instance does not
        // affect the other.
        imageSourceUri = videoGalleryResource.imageSourceUri;
        additionalAudioSourceUri = videoGalleryResource.additionalAudioSourceUri;
        additionalAudioSourceVolume = videoGalleryResource.additionalAudioSourceVolume;
        containsAudio = videoGalleryResource.containsAudio;
        deletable = videoGalleryResource.deletable;
        // Bit 524288 guards available; mask 2049 leaves it clear, so the available argument is
        // used.
        if ((mask & 524288) != 0) {
            newAvailable = videoGalleryResource.available;
        } else {
            newAvailable = available;
        }
        // Bit 1048576 guards selected in the same way.
        if ((mask & 1048576) != 0) {
            newSelected = videoGalleryResource.selected;
        } else {
            newSelected = selected;
        }
        // Arguments follow the main constructor's order; only the four chosen values differ from
        // the source.
        return new VideoGalleryResource(newDurationMs, speed, sourceUri, album, height, width, mimeType, playToMs, rotation, fileMetaRotation, newValidationResult, type, imageSourceUri, additionalAudioSourceUri, additionalAudioSourceVolume, containsAudio, deletable, newAvailable, newSelected);
    }

    // Gallery defaults: no rotation, unit speed and volume, no additional audio, available and not selected
    public VideoGalleryResource(long durationMs, Uri sourceUri, String album, int height, int width, String mimeType, boolean containsAudio, int mask) {
        // durationMs is passed twice, so playToMs equals the full duration. validationResult and
        // imageSourceUri start as null, type is GALLERY, and the additional audio uri is
        // Uri.EMPTY. Only bit 0x40000 of mask is read, and it alone decides deletable: a mask of
        // 0x40000 gives true, and a mask of 0 gives false.
        this(durationMs, 1.0F, sourceUri, album, height, width, mimeType, durationMs, Rotation.ROTATION_0,
                Rotation.ROTATION_0, null, VideoSourceType.GALLERY, null, Uri.EMPTY, 1.0F, containsAudio,
                (mask & 0x40000) != 0, true, false);
    }
}
