package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import app.editor9.LowerThirdData
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Serializable lower-third object effect: the shared object-effect fields, its bitmap Uri and its
 * LowerThirdData.
 */
data class SerializableLowerThirdEffect(
    override val uuid: ParcelUuid,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    override val creationTimestampMs: Long,
    val bitmapUri: Uri,
    val data: LowerThirdData,
) : SerializableObjectEffect(
    uuid = uuid,
    coordinatesParams = coordinatesParams,
    startOnTimelineMs = startOnTimelineMs,
    effectDurationMs = effectDurationMs,
    timelineIndex = timelineIndex,
    creationTimestampMs = creationTimestampMs,
), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The first six fields follow the shared object-effect order. Keep this in step with the
        // creator's reads.
        dest.writeParcelable(uuid, flags)
        coordinatesParams.writeToParcel(dest, flags)
        dest.writeLong(startOnTimelineMs)
        dest.writeLong(effectDurationMs)
        dest.writeInt(timelineIndex)
        dest.writeLong(creationTimestampMs)
        dest.writeParcelable(bitmapUri, flags)
        // data writes itself inline with no class name, so the reader must build a LowerThirdData
        // right after the Uri.
        data.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    /** The session compare's name for the lower third's look (EditorSessionProvider): its texts, colours and alignment. */
    val appearance: LowerThirdData get() = data

    override fun toString(): String =
        "LowerThird(uuid=$uuid, coordinatesParams=$coordinatesParams, startOnTimelineMs=$startOnTimelineMs, " +
            "effectDurationMs=$effectDurationMs, timelineIndex=$timelineIndex, " +
            "creationTimestampMs=$creationTimestampMs, bitmapUri=$bitmapUri, data=$data)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableLowerThirdEffect> = EffectParcelCreator(8) as Parcelable.Creator<SerializableLowerThirdEffect>
    }
}
