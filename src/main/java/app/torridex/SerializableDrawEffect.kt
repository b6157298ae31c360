/*
 * Keeps a drawn overlay on the timeline as a parcelable object effect. It holds the base-class
 * identity, placement and timing values plus the URI of its bitmap. Unlike the blur class, it
 * defines no conversion to a rendered effect.
 */
package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

data class SerializableDrawEffect(
    override val uuid: ParcelUuid,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    override val creationTimestampMs: Long,
    val bitmapUri: Uri,
) : SerializableObjectEffect(
    uuid = uuid,
    coordinatesParams = coordinatesParams,
    startOnTimelineMs = startOnTimelineMs,
    effectDurationMs = effectDurationMs,
    timelineIndex = timelineIndex,
    creationTimestampMs = creationTimestampMs,
), Parcelable {

    /**
     * The first six fields are written in the same order as in the other object effects, with
     * bitmapUri last. Reordering these writes would break reading of parcels already written in
     * this layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uuid, flags)
        coordinatesParams.writeToParcel(dest, flags)
        dest.writeLong(startOnTimelineMs)
        dest.writeLong(effectDurationMs)
        dest.writeInt(timelineIndex)
        dest.writeLong(creationTimestampMs)
        dest.writeParcelable(bitmapUri, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Replaces the generated data-class string with one that starts with a short Draw prefix.
     */
    override fun toString(): String =
        "Draw(uuid=$uuid, coordinatesParams=$coordinatesParams, startOnTimelineMs=$startOnTimelineMs, " +
            "effectDurationMs=$effectDurationMs, timelineIndex=$timelineIndex, " +
            "creationTimestampMs=$creationTimestampMs, bitmapUri=$bitmapUri)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableDrawEffect> = EffectParcelCreator(7) as Parcelable.Creator<SerializableDrawEffect>
    }
}
