/*
 * A bitmap effect for a lower third that also carries LowerThirdData with the text content,
 * together with timeline placement, coordinates and creation time. Construction rejects nulls in
 * every object field. The copy methods rebuild the effect with fields chosen through a bit mask.
 * getLowerThirdData and getStyle return the same data object.
 */
package effects3;

import android.graphics.Bitmap;
import android.os.ParcelUuid;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import app.editor9.LowerThirdData;

import util.HashUtil;

public final class LowerThirdEffect extends ObjectEffect implements CoordinatedEffect {

    public final ParcelUuid uuid;
    public final long startOnTimelineMs;
    public final long effectDurationMs;
    public final int timelineIndex;
    public final ObjectEffectCoordinatesParams coordinatesParams;
    public final long creationTimestampMs;
    public final Bitmap bitmap;
    public final LowerThirdData data;

    /**
     * Throws NullPointerException for a null uuid, coordinates, bitmap or data. The times and
     * index are taken as given.
     */
    public LowerThirdEffect(ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, Bitmap bitmap, LowerThirdData lowerThirdData) {
        uuid.getClass();
        coordinatesParams.getClass();
        bitmap.getClass();
        lowerThirdData.getClass();
        this.uuid = uuid;
        this.startOnTimelineMs = startOnTimelineMs;
        this.effectDurationMs = effectDurationMs;
        this.timelineIndex = timelineIndex;
        this.coordinatesParams = coordinatesParams;
        this.creationTimestampMs = creationTimestampMs;
        this.bitmap = bitmap;
        this.data = lowerThirdData;
    }

    /** copy$default, under the name the board's adjust step copies the effect by (EditorEffectCallback). */
    public static LowerThirdEffect copy(LowerThirdEffect effect, long left, long length, int right, ObjectEffectCoordinatesParams bottom, long height, int mask) {
        return copy$default(effect, left, length, right, bottom, height, mask);
    }

    /**
     * The parameters left, length, right, bottom and height fill startOnTimelineMs,
     * effectDurationMs, timelineIndex, coordinatesParams and creationTimestampMs, in that order. A
     * set bit (2, 4, 8, 16, 32) keeps the effect's own value. Bits 64 and 128 decide the bitmap
     * and data: when set, the effect's values are kept; when clear, the value becomes null and the
     * check below throws. So every call must set both bits. For example, mask 194 (2|64|128) keeps
     * the start, bitmap and data and takes the other fields from the arguments.
     */
    public static LowerThirdEffect copy$default(LowerThirdEffect effect, long left, long length, int right, ObjectEffectCoordinatesParams bottom, long height, int mask) {
        ParcelUuid uuid = effect.uuid;
        long left_ = ((mask & 2) != 0) ? effect.startOnTimelineMs : left;
        long length_ = ((mask & 4) != 0) ? effect.effectDurationMs : length;
        int right_ = ((mask & 8) != 0) ? effect.timelineIndex : right;
        ObjectEffectCoordinatesParams bottom_ = ((mask & 16) != 0) ? effect.coordinatesParams : bottom;
        long height_ = ((mask & 32) != 0) ? effect.creationTimestampMs : height;
        Bitmap bitmap = ((mask & 64) != 0) ? effect.bitmap : null;
        LowerThirdData lowerThirdData = ((mask & 128) != 0) ? effect.data : null;
        effect.getClass();
        uuid.getClass();
        bottom_.getClass();
        // Throws when bit 64 was clear, because the bitmap is then null.
        bitmap.getClass();
        lowerThirdData.getClass();
        return new LowerThirdEffect(uuid, left_, length_, right_, bottom_, height_, bitmap, lowerThirdData);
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
     * Returns the same object as getStyle.
     */
    public final LowerThirdData getLowerThirdData() {
        return this.data;
    }

    /** The lower third's texts and their styles, under the name the editor view model's lower-third edit reads (style). */
    public final LowerThirdData getStyle() {
        return this.data;
    }

    @Override
    public final ObjectEffectCoordinatesParams getCoordinatesParams2() {
        return this.coordinatesParams;
    }

    @Override
    public final long getCreationTimestampMs() {
        return this.creationTimestampMs;
    }

    @Override
    public final boolean getEditable() {
        // Always editable.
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

    @Override
    public final ParcelUuid getUuid() {
        return this.uuid;
    }

    /**
     * The output lists data last, after the bitmap.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LowerThirdEffect(uuid=");
        sb.append((Object) this.uuid);
        sb.append(", startOnTimelineMs=");
        sb.append(this.startOnTimelineMs);
        HashUtil.appendLong(sb, ", effectDurationMs=", this.effectDurationMs, ", timelineIndex=");
        sb.append(this.timelineIndex);
        sb.append(", coordinatesParams=");
        sb.append(this.coordinatesParams);
        sb.append(", creationTimestampMs=");
        sb.append(this.creationTimestampMs);
        sb.append(", bitmap=");
        sb.append(this.bitmap);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(')');
        return sb.toString();
    }

}
