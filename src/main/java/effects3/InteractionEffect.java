/*
 * A parcelable object effect that carries a bitmap and a ParcelableBase of parameters along with
 * the usual timeline placement, coordinates and creation time. Unlike the other effects, its
 * constructor accepts nulls, and the parcel format writes null nested values through as well.
 * writeToParcel and CREATOR must move the eight fields in exactly the same order. The copy method
 * replaces placement fields and always carries over the uuid, params and bitmap.
 */
package effects3;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import app.editor9.ParcelableBase;

import util.HashUtil;

public final class InteractionEffect extends ObjectEffect implements Parcelable {

    public final ParcelUuid uuid;
    public final long startOnTimelineMs;
    public final long effectDurationMs;
    public final int timelineIndex;
    public final ObjectEffectCoordinatesParams coordinatesParams;
    public final long creationTimestampMs;
    public final ParcelableBase params;
    public final Bitmap bitmap;

    /**
     * There are no null checks. Any field may be null, and a null nested Parcelable is written to
     * the parcel as null and read back as null.
     */
    public InteractionEffect(ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, ParcelableBase parcelableBase, Bitmap bitmap) {
        this.uuid = uuid;
        this.startOnTimelineMs = startOnTimelineMs;
        this.effectDurationMs = effectDurationMs;
        this.timelineIndex = timelineIndex;
        this.coordinatesParams = coordinatesParams;
        this.creationTimestampMs = creationTimestampMs;
        this.params = parcelableBase;
        this.bitmap = bitmap;
    }

    /**
     * A set mask bit keeps the effect's value and a clear bit takes the argument: 2 is the start,
     * 4 the duration, 8 the index, 16 the coordinates and 32 the creation time. For example, mask
     * 4 keeps only the duration. Nothing is null-checked beyond the effect itself, which already
     * fails at its first field read if it is null.
     */
    public static InteractionEffect copy$default(InteractionEffect effect, long timestampMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, int mask) {
        ParcelUuid uuid = effect.uuid;
        long timestampMs_ = ((mask & 2) != 0) ? effect.startOnTimelineMs : timestampMs;
        long durationMs_ = ((mask & 4) != 0) ? effect.effectDurationMs : effectDurationMs;
        int timelineIndex_ = ((mask & 8) != 0) ? effect.timelineIndex : timelineIndex;
        ObjectEffectCoordinatesParams coordinatesParams_ = ((mask & 16) != 0) ? effect.coordinatesParams : coordinatesParams;
        long creationTimestampMs_ = ((mask & 32) != 0) ? effect.creationTimestampMs : creationTimestampMs;
        ParcelableBase parcelableBase = effect.params;
        Bitmap bitmap = effect.bitmap;
        effect.getClass();
        return new InteractionEffect(uuid, timestampMs_, durationMs_, timelineIndex_, coordinatesParams_, creationTimestampMs_, parcelableBase, bitmap);
    }

    /**
     * Returns the same coordinates object that the constructor received. It can be null here,
     * since the constructor does no checks.
     */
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
        // Every InteractionEffect reports itself as editable.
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

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InteractionEffect(uuid=");
        sb.append((Object) this.uuid);
        sb.append(", startOnTimelineMs=");
        sb.append(this.startOnTimelineMs);
        HashUtil.appendLong(sb, ", effectDurationMs=", this.effectDurationMs, ", timelineIndex=");
        sb.append(this.timelineIndex);
        sb.append(", coordinatesParams=");
        sb.append(this.coordinatesParams);
        sb.append(", creationTimestampMs=");
        sb.append(this.creationTimestampMs);
        // Unlike the other effects, the text includes params, between the creation time and the
        // bitmap.
        sb.append(", params=");
        sb.append(this.params);
        sb.append(", bitmap=");
        sb.append(this.bitmap);
        sb.append(')');
        return sb.toString();
    }

    // The interaction editor's argument: VideoCreationActivity.openInteractionEditor puts the effect in the arguments
    // ("interaction_effect") and InteractionOnVideoFragment's interactionState reads it back. The
    // fields go in declaration order, the order CREATOR reads them in.
    @Override
    public final int describeContents() {
        // A value of 0 declares that the parcel holds no file descriptors. Writing one would call
        // for the Parcelable.CONTENTS_FILE_DESCRIPTOR bit instead.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed down to every nested parcelable write.
        dest.writeParcelable(this.uuid, flags);
        dest.writeLong(this.startOnTimelineMs);
        dest.writeLong(this.effectDurationMs);
        dest.writeInt(this.timelineIndex);
        dest.writeParcelable(this.coordinatesParams, flags);
        dest.writeLong(this.creationTimestampMs);
        dest.writeParcelable(this.params, flags);
        dest.writeParcelable(this.bitmap, flags);
    }

    public static final Parcelable.Creator<InteractionEffect> CREATOR = new Parcelable.Creator<InteractionEffect>() {
        @Override
        public InteractionEffect createFromParcel(Parcel source) {
            // Every nested object is read with this class's loader, so the classes of ParcelUuid,
            // the coordinates, params and Bitmap must be resolvable through it.
            ClassLoader loader = InteractionEffect.class.getClassLoader();
            // Reads must follow writeToParcel's sequence field by field. If one side reorders
            // fields, or adds a field the other side lacks, every later value is misread.
            ParcelUuid uuid = source.readParcelable(loader);
            long startOnTimelineMs = source.readLong();
            long effectDurationMs = source.readLong();
            int timelineIndex = source.readInt();
            ObjectEffectCoordinatesParams coordinatesParams = source.readParcelable(loader);
            long creationTimestampMs = source.readLong();
            ParcelableBase params = source.readParcelable(loader);
            Bitmap bitmap = source.readParcelable(loader);
            return new InteractionEffect(uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs, params, bitmap);
        }

        @Override
        public InteractionEffect[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the Parcel framework then
            // fills.
            return new InteractionEffect[size];
        }
    };

}
