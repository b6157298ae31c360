/*
 * One video clip in serializable form, with three outputs. toSource builds a VideoRecordRange for
 * playback, and toMap produces a key/value view with enums as names and Uris as strings.
 * writeToParcel flattens the clip with a presence flag for the optional crop settings. Crop
 * settings also decide which draw parameters toSource uses.
 */
package app.torridex

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import app.audio2.CropSettings
import app.core.CenterInside
import app.core.CropModes
import app.core.VideoDrawParams
import app.effects7.VideoSourceType
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.core.Rotation
import org.json.JSONObject
import java.util.UUID

data class SerializableVideoSource(
    val sourceUri: Uri,
    val fromPositionMs: Long,
    val toPositionMs: Long,
    val durationMs: Long,
    val rotation: Rotation,
    val fileMetaRotation: Rotation,
    val type: VideoSourceType,
    val pipApplied: Boolean,
    val additionalAudioSourceUri: Uri,
    val containsAudio: Boolean,
    val uuid: UUID,
    val speed: Float,
    val canChangeSpeed: Boolean,
    val cropSettings: SerializableCropSettings?,
) : Parcelable {

    /**
     * durationMs maps to the range's durationMs, and fromPositionMs and toPositionMs map to
     * playFromMs and playToMs.
     */
    fun toSource(): VideoRecordRange {
        // This local shadows the property and copies aspect, rect and class name into a
        // CropSettings. A null property stays null here.
        val cropSettings = cropSettings?.let { CropSettings(it.aspectValue, it.rect, it.className) }
        return VideoRecordRange(
            mediaId = ParcelUuid(this.uuid),
            durationMs = this.durationMs,
            speed = speed,
            sourceUri = this.sourceUri,
            playFromMs = this.fromPositionMs,
            playToMs = this.toPositionMs,
            rotation = this.rotation,
            fileMetaRotation = this.fileMetaRotation,
            drawParams = cropSettings?.let {
                // With crop settings present, drawing uses their crop rect with CenterInside built
                // from CropModes.CROP. Otherwise a VideoDrawParams instance is fetched from the
                // Koin container.
                VideoDrawParams(
                    scaleType = CropModes.CROP.let(::CenterInside),
                    normalizedCropRect = it.cropRect
                )
            } ?: org.koin.java.KoinJavaComponent.get(VideoDrawParams::class.java) as VideoDrawParams,
            type = this.type,
            pipApplied = this.pipApplied,
            additionalAudioSourceUri = this.additionalAudioSourceUri,
            containsAudio = this.containsAudio,
            canChangeSpeed = this.canChangeSpeed,
            cropSettings = cropSettings
        )
    }

    /**
     * The keys mix camelCase and snake_case, and uuid stays a UUID object rather than a string.
     * cropSettings becomes a nested JSONObject whose rect is [left, top, right, bottom], or null
     * when absent.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "uri" to this.sourceUri.toString(),
        "from" to fromPositionMs,
        "to" to toPositionMs,
        "duration" to durationMs,
        "rotation" to this.rotation.name,
        "fileMetaRotation" to this.fileMetaRotation.name,
        "type" to this.type.name,
        "pipApplied" to pipApplied,
        "additional_audio_source_uri" to additionalAudioSourceUri.toString(),
        "containsAudio" to containsAudio,
        "uuid" to uuid,
        "speed" to speed,
        "canChangeSpeed" to canChangeSpeed,
        "cropSettings" to cropSettings?.let {
            JSONObject(
                mapOf(
                    "aspectValue" to it.aspectValue,
                    "rect" to floatArrayOf(
                        it.rect.left,
                        it.rect.top,
                        it.rect.right,
                        it.rect.bottom
                    ),
                    "class_name" to it.className
                )
            )
        },
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums are stored by their names, so the stored values depend on constant names rather than
     * ordinals. The booleans are written as ints, 1 for true and 0 for false. The UUID goes
     * through Java serialization.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.sourceUri, flags)
        parcel.writeLong(fromPositionMs)
        parcel.writeLong(toPositionMs)
        parcel.writeLong(durationMs)
        parcel.writeString(rotation.name)
        parcel.writeString(fileMetaRotation.name)
        parcel.writeString(type.name)
        parcel.writeInt(if (pipApplied) 1 else 0)
        parcel.writeParcelable(additionalAudioSourceUri, flags)
        parcel.writeInt(if (containsAudio) 1 else 0)
        parcel.writeSerializable(uuid)
        parcel.writeFloat(speed)
        parcel.writeInt(if (canChangeSpeed) 1 else 0)
        // Presence flag, followed by the crop settings when present
        val cropSettings = cropSettings
        // When crop settings are absent, only the flag 0 is written and nothing follows it. A
        // reader must check this flag before reading crop data.
        if (cropSettings == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        cropSettings.writeToParcel(parcel, flags)
    }

    /**
     * CREATOR follows the same pattern as the other serializable types here: a static field
     * holding an unchecked cast of EffectParcelCreator.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerializableVideoSource> = EffectParcelCreator(13) as Parcelable.Creator<SerializableVideoSource>
    }
}
