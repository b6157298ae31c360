/*
 * Immutable value holding an audio duration, a video duration and a start position, all longs,
 * with equality, hashing and text built from those three fields alone. Two instances are equal
 * exactly when all three longs match, so equal values hash alike and can serve as map keys or
 * change checks.
 */
package app.editor6;

import util.HashUtil;

public final class AdjustTrackData {
    public final long audioDurationMs;
    public final long startPosition;
    public final long videoDurationMs;

    /**
     * Arguments come in the order audio, video, start, which differs from the field declaration
     * order, so callers must pass the start position last.
     */
    public AdjustTrackData(long audioDurationMs, long videoDurationMs, long startPosition) {
        this.audioDurationMs = audioDurationMs;
        this.videoDurationMs = videoDurationMs;
        this.startPosition = startPosition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdjustTrackData)) {
            return false;
        }
        AdjustTrackData adjustTrackData = (AdjustTrackData) obj;
        return this.audioDurationMs == adjustTrackData.audioDurationMs && this.videoDurationMs == adjustTrackData.videoDurationMs && this.startPosition == adjustTrackData.startPosition;
    }

    @Override
    public final int hashCode() {
        // Folds all three fields into one hash, so instances equal on every field always get the
        // same code.
        return Long.hashCode(this.startPosition) + kotlin.collections.Outlined.hashStep(Long.hashCode(this.audioDurationMs) * 31, 31, this.videoDurationMs);
    }

    @Override
    public final String toString() {
        // The builder from builderWith already ends after the video-duration label, since the next
        // append writes that value directly.
        StringBuilder o = HashUtil.builderWith(this.audioDurationMs, "AdjustTrackData(audioDurationMs=", ", videoDurationMs=");
        o.append(this.videoDurationMs);
        o.append(", startPosition=");
        o.append(this.startPosition);
        o.append(")");
        return o.toString();
    }
}
