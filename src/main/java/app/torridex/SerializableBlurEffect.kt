/*
 * Holds a blur region of the timeline in parcelable form and can turn it back into a renderable
 * BlurEffect. The identity, placement and timing values sit in the SerializableObjectEffect base.
 * The blur adds its title, its type string, a bitmap URI and a square size. toRenderedEffect picks
 * a mask shape from the type string and redraws the mask bitmap at the given player size.
 */
package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Size
import app.utils.CommonUtils
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType
import effects3.BlurEffect
import effects3.isAddAudioButtonEffect
import effects3.isCaptionsButtonEffect

data class SerializableBlurEffect(
    override val uuid: ParcelUuid,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    override val creationTimestampMs: Long,
    val title: String,
    val titleIndex: Int,
    val type: String,
    val bitmapUri: Uri,
    val squareSize: Int
) : SerializableObjectEffect(
    uuid = uuid,
    coordinatesParams = coordinatesParams,
    startOnTimelineMs = startOnTimelineMs,
    effectDurationMs = effectDurationMs,
    timelineIndex = timelineIndex,
    creationTimestampMs = creationTimestampMs,
), Parcelable {

    /**
     * Returns null when type passes neither check. The add-audio check runs first, so a type
     * passing both gets that shape. The mask is drawn fresh from coordinatesParams at
     * maskPlayerSize, so bitmapUri is not read here.
     */
    fun toRenderedEffect(maskPlayerSize: Size): BlurEffect? {
        val shapeType: ShapeType = when {
            isAddAudioButtonEffect(type) -> com.fenriro.sdk.veui.domain.effects.a_2.a
            isCaptionsButtonEffect(type) -> com.fenriro.sdk.veui.domain.effects.b_2.a
            else -> null
        } ?: return null
        val bitmap = CommonUtils.createShapeMask(
            maskPlayerSize.width,
            maskPlayerSize.height,
            coordinatesParams,
            shapeType
        )
        // Title, titleIndex and squareSize are carried over unchanged. The stored type string is
        // replaced by the ShapeType chosen above.
        return BlurEffect(
            uuid = uuid,
            startOnTimelineMs = startOnTimelineMs,
            effectDurationMs = effectDurationMs,
            timelineIndex = timelineIndex,
            coordinatesParams = coordinatesParams,
            creationTimestampMs = creationTimestampMs,
            false,
            title = title,
            titleIndex = titleIndex,
            type = shapeType,
            maskBitmap = bitmap,
            squareSize = squareSize,
        )
    }

    /**
     * Parcel keeps no field names, so whatever reads this back must take the fields in exactly
     * this order. uuid and bitmapUri go through writeParcelable, while coordinatesParams writes
     * itself inline.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uuid, flags)
        coordinatesParams.writeToParcel(dest, flags)
        dest.writeLong(startOnTimelineMs)
        dest.writeLong(effectDurationMs)
        dest.writeInt(timelineIndex)
        dest.writeLong(creationTimestampMs)
        dest.writeString(title)
        dest.writeInt(titleIndex)
        dest.writeString(type)
        dest.writeParcelable(bitmapUri, flags)
        dest.writeInt(squareSize)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "Blur(uuid=$uuid, coordinatesParams=$coordinatesParams, startOnTimelineMs=$startOnTimelineMs, " +
            "effectDurationMs=$effectDurationMs, timelineIndex=$timelineIndex, " +
            "creationTimestampMs=$creationTimestampMs, title=$title, titleIndex=$titleIndex, type=$type, " +
            "bitmapUri=$bitmapUri, squareSize=$squareSize)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableBlurEffect> = EffectParcelCreator(6) as Parcelable.Creator<SerializableBlurEffect>
    }
}
