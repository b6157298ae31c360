package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import font.TextMireFen

class SerializableTextEffect(
    override val uuid: ParcelUuid,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    override val creationTimestampMs: Long,
    val bitmapUri: Uri,
    val appearanceParams: TextMireFen
) : SerializableObjectEffect(
    uuid,
    coordinatesParams,
    startOnTimelineMs,
    effectDurationMs,
    timelineIndex,
    creationTimestampMs
) {
    /** The session compare's name for the text's look (EditorSessionProvider): the appearance params. */
    val appearance: TextMireFen get() = appearanceParams

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout: uuid, coordinates, start, duration, timeline index,
     * creation time, bitmap URI, then appearance params. The reader must consume fields in this
     * same order, so reordering or inserting a field breaks it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uuid, flags)
        coordinatesParams.writeToParcel(parcel, flags)
        parcel.writeLong(this.startOnTimelineMs)
        parcel.writeLong(this.effectDurationMs)
        parcel.writeInt(this.timelineIndex)
        parcel.writeLong(this.creationTimestampMs)
        parcel.writeParcelable(bitmapUri, flags)
        appearanceParams.writeToParcel(parcel, flags)
    }

    /**
     * Every constructor field takes part, so two effects sharing a uuid but differing in
     * placement, timing, bitmap or appearance are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerializableTextEffect) return false

        if (uuid != other.uuid) return false
        if (coordinatesParams != other.coordinatesParams) return false
        if (startOnTimelineMs != other.startOnTimelineMs) return false
        if (effectDurationMs != other.effectDurationMs) return false
        if (timelineIndex != other.timelineIndex) return false
        if (creationTimestampMs != other.creationTimestampMs) return false
        if (bitmapUri != other.bitmapUri) return false
        if (appearanceParams != other.appearanceParams) return false

        return true
    }

    /**
     * Combines the same fields as equals, in the same order, so equal effects always hash alike.
     * timelineIndex is already an Int and is added directly. Overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + coordinatesParams.hashCode()
        result = 31 * result + startOnTimelineMs.hashCode()
        result = 31 * result + effectDurationMs.hashCode()
        result = 31 * result + timelineIndex
        result = 31 * result + creationTimestampMs.hashCode()
        result = 31 * result + bitmapUri.hashCode()
        result = 31 * result + appearanceParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "Text(uuid=$uuid, coordinatesParams=$coordinatesParams, " +
                "startOnTimelineMs=$startOnTimelineMs, " +
                "effectDurationMs=$effectDurationMs, " +
                "timelineIndex=$timelineIndex, " +
                "creationTimestampMs=$creationTimestampMs, " +
                "bitmapUri=$bitmapUri, " +
                "appearanceParams=$appearanceParams)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerializableTextEffect> = EffectParcelCreator(10) as Parcelable.Creator<SerializableTextEffect>
    }
}
