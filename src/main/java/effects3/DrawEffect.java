/*
 * An immutable bitmap effect placed on the editor timeline by start time, duration, track index
 * and on-screen coordinates, and stamped with a creation time. The copy methods build a new effect
 * in which chosen fields are replaced while the uuid and bitmap carry over. Several getters return
 * the same field under different names, so callers that use different names see one value.
 */
package effects3;

import android.graphics.Bitmap;
import android.os.ParcelUuid;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import util.HashUtil;

public final class DrawEffect extends ObjectEffect implements CoordinatedEffect {

    public final ParcelUuid uuid;
    public final long startOnTimelineMs;
    public final long effectDurationMs;
    public final int timelineIndex;
    public final ObjectEffectCoordinatesParams coordinatesParams;
    public final long creationTimestampMs;
    public final Bitmap bitmap;

    /**
     * Rejects a null uuid, null coordinates or null bitmap with NullPointerException. Times and
     * the index are not range-checked.
     */
    public DrawEffect(ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, Bitmap bitmap) {
        uuid.getClass();
        coordinatesParams.getClass();
        bitmap.getClass();
        this.uuid = uuid;
        this.startOnTimelineMs = startOnTimelineMs;
        this.effectDurationMs = effectDurationMs;
        this.timelineIndex = timelineIndex;
        this.coordinatesParams = coordinatesParams;
        this.creationTimestampMs = creationTimestampMs;
        this.bitmap = bitmap;
    }

    /** copy$default, under the name the board's adjust step copies the effect by (EditorEffectCallback). */
    public static DrawEffect copy(DrawEffect effect, long timestampMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, int mask) {
        return copy$default(effect, timestampMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs, mask);
    }

    /**
     * A set mask bit keeps the effect's own value and a clear bit takes the argument. Bit 2 is the
     * start, 4 the duration, 8 the track index, 16 the coordinates and 32 the creation time. No
     * bit is read for the uuid or the bitmap, so both always come from the effect. For example,
     * mask 34 (2|32) keeps the start and creation time and takes the duration, index and
     * coordinates from the arguments.
     */
    public static DrawEffect copy$default(DrawEffect effect, long timestampMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, int mask) {
        ParcelUuid uuid = effect.uuid;
        long timestampMs_ = ((mask & 2) != 0) ? effect.startOnTimelineMs : timestampMs;
        long durationMs_ = ((mask & 4) != 0) ? effect.effectDurationMs : effectDurationMs;
        int timelineIndex_ = ((mask & 8) != 0) ? effect.timelineIndex : timelineIndex;
        ObjectEffectCoordinatesParams coordinatesParams_ = ((mask & 16) != 0) ? effect.coordinatesParams : coordinatesParams;
        long creationTimestampMs_ = ((mask & 32) != 0) ? effect.creationTimestampMs : creationTimestampMs;
        Bitmap bitmap = effect.bitmap;
        effect.getClass();
        uuid.getClass();
        // If bit 16 is clear, the coordinates come from the argument, and a null argument throws
        // here.
        coordinatesParams_.getClass();
        bitmap.getClass();
        return new DrawEffect(uuid, timestampMs_, durationMs_, timelineIndex_, coordinatesParams_, creationTimestampMs_, bitmap);
    }

    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public final ObjectEffectCoordinatesParams getCoordinatesParams() {
        return this.coordinatesParams;
    }

    /**
     * Returns the same object as getCoordinatesParams.
     */
    @Override
    public final ObjectEffectCoordinatesParams getCoordinatesParams2() {
        return this.coordinatesParams;
    }

    @Override
    public final long getCreationTimestampMs() {
        return this.creationTimestampMs;
    }

    /**
     * Always true, so every DrawEffect counts as editable.
     */
    @Override
    public final boolean getEditable() {
        return true;
    }

    @Override
    public final long getEffectDurationMs() {
        return this.effectDurationMs;
    }

    @Override
    public final ParcelUuid getStableUuid() {
        return this.uuid;
    }

    @Override
    public final long getStartOnTimelineMs() {
        return this.startOnTimelineMs;
    }

    @Override
    public final int getTimelineIndex() {
        return this.timelineIndex;
    }

    // The timeline's names (TimelineManager's shift check): the bitmap the effect shows and its track.
    public final Bitmap getSource() {
        return this.bitmap;
    }

    public final int getLayer() {
        return this.timelineIndex;
    }

    @Override
    public final ParcelUuid getUuid() {
        return this.uuid;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DrawEffect(uuid=");
        sb.append((Object) this.uuid);
        sb.append(", startOnTimelineMs=");
        sb.append(this.startOnTimelineMs);
        // The duration value and the label that precedes timelineIndex are written through
        // HashUtil.appendLong. The rest is appended directly, in field order.
        HashUtil.appendLong(sb, ", effectDurationMs=", this.effectDurationMs, ", timelineIndex=");
        sb.append(this.timelineIndex);
        sb.append(", coordinatesParams=");
        sb.append(this.coordinatesParams);
        sb.append(", creationTimestampMs=");
        sb.append(this.creationTimestampMs);
        sb.append(", bitmap=");
        sb.append(this.bitmap);
        sb.append(')');
        return sb.toString();
    }

}
