/*
 * Keeps a sticker placed on the timeline as a parcelable object effect. It holds the base-class
 * identity, placement and timing values plus the sticker URI, a title, a high-resolution URL and a
 * flag. The constructor lists the timing fields first, yet writeToParcel and hashCode both start
 * from uuid in the base-class order.
 */
package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

data class SerializableStickerEffect(
    override val timelineIndex: Int,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val creationTimestampMs: Long,
    val uri: Uri,
    override val uuid: ParcelUuid,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    val title: String,
    val hiResUrl: String,
    val isHiRes: Boolean,
) : SerializableObjectEffect(
    uuid = uuid,
    coordinatesParams = coordinatesParams,
    startOnTimelineMs = startOnTimelineMs,
    effectDurationMs = effectDurationMs,
    timelineIndex = timelineIndex,
    creationTimestampMs = creationTimestampMs,
), Parcelable {

    /**
     * isHiRes is written as an int, 1 for true and 0 for false. It comes before hiResUrl even
     * though the constructor declares them the other way round, and reading back must follow this
     * write order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uuid, flags)
        coordinatesParams.writeToParcel(dest, flags)
        dest.writeLong(startOnTimelineMs)
        dest.writeLong(effectDurationMs)
        dest.writeInt(timelineIndex)
        dest.writeLong(creationTimestampMs)
        dest.writeParcelable(uri, flags)
        dest.writeString(title)
        dest.writeInt(if (isHiRes) 1 else 0)
        dest.writeString(hiResUrl)
    }

    override fun describeContents(): Int = 0

    // Hash follows the field order of the other object effects, not the constructor order.
    override fun hashCode(): Int {
        // Combines all ten constructor properties, the same ones the generated data-class equals
        // compares, so equal stickers hash alike. Adding a property means adding it here too. Each
        // step multiplies by 31 and adds the next hash, and Int overflow wraps silently.
        var result = uuid.hashCode()
        result = 31 * result + coordinatesParams.hashCode()
        result = 31 * result + startOnTimelineMs.hashCode()
        result = 31 * result + effectDurationMs.hashCode()
        result = 31 * result + timelineIndex.hashCode()
        result = 31 * result + creationTimestampMs.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + isHiRes.hashCode()
        result = 31 * result + hiResUrl.hashCode()
        return result
    }

    override fun toString(): String =
        "Sticker(uuid=$uuid, coordinatesParams=$coordinatesParams, startOnTimelineMs=$startOnTimelineMs, " +
            "effectDurationMs=$effectDurationMs, timelineIndex=$timelineIndex, " +
            "creationTimestampMs=$creationTimestampMs, uri=$uri, title=$title, isHiRes=$isHiRes, " +
            "hiResUrl=$hiResUrl)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableStickerEffect> = EffectParcelCreator(9) as Parcelable.Creator<SerializableStickerEffect>
    }
}
