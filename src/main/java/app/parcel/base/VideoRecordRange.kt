/*
 * Describes one clip of an edited video: its source, trim range, speed, rotations, draw
 * parameters, added audio and crop. It serves as a MediaItem by returning its fields from that
 * interface's getters, and it gives the timeline its derived durations. It crosses processes as a
 * Parcelable whose writer and CREATOR must keep the same field order. Java callers build it
 * through the mask constructor and change it through copyWith, where bits numbered by constructor
 * position decide which fields take defaults or keep their values.
 */
package app.parcel.base

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import app.audio2.CropSettings
import app.audio2.MediaItem
import app.core.VideoDrawParams
import app.effects7.VideoSourceType
import com.fenriro.sdk.core.Rotation
import java.util.UUID

/**
 * Defaults are worked out per instance: each clip built without a mediaId gets a fresh random
 * UUID, and playToMs starts at durationMs so an untrimmed clip spans the whole source. drawParams
 * comes from Koin at construction, so Koin must be able to supply a VideoDrawParams whenever that
 * default is used.
 */
data class VideoRecordRange(
    val mediaId: ParcelUuid = ParcelUuid(UUID.randomUUID()),
    @JvmField
    val durationMs: Long,
    @get:JvmName("speedValue") val speed: Float,
    @get:JvmName("sourceUriValue") val sourceUri: Uri,
    val mimeType: String = "video/mp4",
    @JvmField
    var playFromMs: Long = 0L,
    @JvmField
    var playToMs: Long = durationMs,
    @get:JvmName("rotationValue") var rotation: Rotation = Rotation.ROTATION_0,
    val fileMetaRotation: Rotation = Rotation.ROTATION_0,
    val drawParams: VideoDrawParams = org.koin.java.KoinJavaComponent.get(VideoDrawParams::class.java) as VideoDrawParams,
    @get:JvmName("typeValue") val type: VideoSourceType,
    var imageSourceUri: Uri? = null,
    val pipApplied: Boolean,
    val additionalAudioSourceUri: Uri = Uri.EMPTY,
    val additionalAudioSourceVolume: Float = 1f,
    val containsAudio: Boolean,
    val canChangeSpeed: Boolean = true,
    val cropSettings: CropSettings? = null
) : Parcelable, MediaItem {

    /**
     * Each MediaItem getter hands back one field as it stands: isLooping reports containsAudio,
     * getName the mime type, getFileSize the trim end playToMs, isMuted pipApplied and
     * getPreviewUri the added audio URI.
     */
    override fun getDuration(): Long = durationMs
    override fun getPosition(): Long = playFromMs
    override fun isLooping(): Boolean = containsAudio
    override fun getRotation(): Rotation = rotation
    override fun getName(): String = mimeType
    override fun getVolume(): Float = additionalAudioSourceVolume
    override fun getPreviewUri(): Uri = additionalAudioSourceUri
    override fun getFileSize(): Long = playToMs
    override fun isMuted(): Boolean = pipApplied
    override fun getSpeed(): Float = speed
    override fun getSourceUri(): Uri = sourceUri
    override fun getType(): VideoSourceType = type
    // The processed item's path is the image that the clip was made from.
    override fun getOutputUri(): Uri? = imageSourceUri
    /**
     * Writes the same var that getOutputUri reads, so a set value is parcelled and printed with
     * the clip; null clears it.
     */
    override fun setOutputUri(outputUri: Uri?) {
        imageSourceUri = outputUri
    }

    /**
     * The constructor with a defaults mask, as Java callers pass it (VideoEditorUtils' gallery clip): bit i set means
     * the i-th parameter takes its default, whatever value stands in its place.
     */
    constructor(
        mediaId: ParcelUuid?, durationMs: Long, speed: Float, sourceUri: Uri, mimeType: String?, playFromMs: Long,
        playToMs: Long, rotation: Rotation?, fileMetaRotation: Rotation?, drawParams: VideoDrawParams?, type: VideoSourceType,
        imageSourceUri: Uri?, pipApplied: Boolean, additionalAudioSourceUri: Uri?, additionalAudioSourceVolume: Float,
        containsAudio: Boolean, canChangeSpeed: Boolean, cropSettings: CropSettings?, defaults: Int
    ) : this(
        if (defaults and 1 != 0) ParcelUuid(UUID.randomUUID()) else mediaId!!, durationMs, speed, sourceUri,
        if (defaults and (1 shl 4) != 0) "video/mp4" else mimeType!!,
        if (defaults and (1 shl 5) != 0) 0L else playFromMs,
        if (defaults and (1 shl 6) != 0) durationMs else playToMs,
        if (defaults and (1 shl 7) != 0) Rotation.ROTATION_0 else rotation!!,
        if (defaults and (1 shl 8) != 0) Rotation.ROTATION_0 else fileMetaRotation!!,
        if (defaults and (1 shl 9) != 0) org.koin.java.KoinJavaComponent.get(VideoDrawParams::class.java) as VideoDrawParams
        else drawParams!!,
        type,
        if (defaults and (1 shl 11) != 0) null else imageSourceUri,
        pipApplied,
        if (defaults and (1 shl 13) != 0) Uri.EMPTY else additionalAudioSourceUri!!,
        if (defaults and (1 shl 14) != 0) 1f else additionalAudioSourceVolume,
        containsAudio,
        if (defaults and (1 shl 16) != 0) true else canChangeSpeed,
        if (defaults and (1 shl 17) != 0) null else cropSettings
    )

    /**
     * Speed counts only for clips that allow it: speed 2 gives 1 when canChangeSpeed is false and
     * 2 when it is true.
     */
    fun getEffectiveSpeed() = if (canChangeSpeed) speed else 1f

    /** FrameRanges' name for whether the clip's speed applies to its output duration (outputDurationMs). */
    @JvmField
    val speedApplied: Boolean = canChangeSpeed
    /**
     * Trimmed length in source time: playFromMs 1000 and playToMs 5000 give 4000. Both bounds are
     * var, so this value and the ones below follow later reassignments.
     */
    val rangeDurationMs: Long get() = playToMs - playFromMs
    /**
     * Divides in Float and truncates: 4000 ms at speed 1.5 is 2666.67, so 2666. At speed 0 the
     * division gives Infinity, which toLong turns into Long.MAX_VALUE.
     */
    val outputDurationMs: Long get() = if (canChangeSpeed) ((playToMs - playFromMs) / speed).toLong() else rangeDurationMs
    // The timeline reads the output time, and the range's bounds as the clip's trims.
    fun timelineDurationMs(): Long = outputDurationMs
    val trimStartMs: Long get() = playFromMs
    val trimEndMs: Long get() = playToMs
    // The trimmed duration is the clip's time on the timeline; the source type is its type.
    fun trimmedDurationMs(): Long = timelineDurationMs()
    val sourceType: VideoSourceType get() = type
    // The editor matches clips (transitions, speed effects, restored music) by this id.
    val id: ParcelUuid get() = mediaId
    /**
     * A second name for mediaId, so id and uuid always return the same value.
     */
    val uuid: ParcelUuid get() = mediaId
    // Whether this clip already has captions (the editor's processCaptions makes none for such a clip): a held flag,
    // false for a new clip; not parcelled.
    var hasCaptions: Boolean = false

    override fun describeContents(): Int = 0
    /**
     * Fields go out in constructor order, and CREATOR reads them back in that order, so adding,
     * removing or moving a field here means changing the reader too. Enums are written as their
     * names and booleans as 0 or 1. hasCaptions is not written, so an unparcelled clip starts with
     * false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mediaId, flags)
        dest.writeLong(durationMs)
        dest.writeFloat(speed)
        dest.writeParcelable(sourceUri, flags)
        dest.writeString(mimeType)
        dest.writeLong(playFromMs)
        dest.writeLong(playToMs)
        dest.writeString(rotation.name)
        dest.writeString(fileMetaRotation.name)
        // drawParams is written inline with no null marker, so the reader must call
        // VideoDrawParams.CREATOR at exactly this point.
        drawParams.writeToParcel(dest, flags)
        dest.writeString(type.name)
        dest.writeParcelable(imageSourceUri, flags)
        dest.writeInt(if (pipApplied) 1 else 0)
        dest.writeParcelable(additionalAudioSourceUri, flags)
        dest.writeFloat(additionalAudioSourceVolume)
        dest.writeInt(if (containsAudio) 1 else 0)
        dest.writeInt(if (canChangeSpeed) 1 else 0)
        dest.writeParcelable(cropSettings, flags)
    }

    companion object {
        /**
         * The data class's copy in the form its Java callers call it (the drag end's new trim, PlaybackViewModelBase's
         * applySpeed): a field whose bit in [mask] is clear (the constructor's order, as Kotlin's own copy$default reads
         * it) takes the given value, every other field stays.
         */
        @JvmStatic
        fun copyWith(
            range: VideoRecordRange,
            mediaId: ParcelUuid?,
            speed: Float,
            sourceUri: Uri?,
            playFromMs: Long,
            playToMs: Long,
            rotation: Rotation?,
            fileMetaRotation: Rotation?,
            drawParams: VideoDrawParams?,
            additionalAudioSourceVolume: Float,
            cropSettings: CropSettings?,
            mask: Int,
        ): VideoRecordRange {
            // A field takes the argument only when its bit is clear. Bits 1, 4, 10 to 13, 15 and
            // 16 name fields this function never sets. For example, mask 148365 sets bits 0, 2, 3,
            // 7, 8, 9, 14 and 17 and leaves 5 and 6 clear, so only playFromMs and playToMs are
            // replaced.
            fun given(bit: Int) = mask and (1 shl bit) == 0
            // A non-null field passed as null keeps the range's value even when its bit is clear,
            // while cropSettings can be cleared to null. copy builds a new instance, so the
            // result's hasCaptions starts false.
            return range.copy(
                mediaId = if (given(0) && mediaId != null) mediaId else range.mediaId,
                speed = if (given(2)) speed else range.speed,
                sourceUri = if (given(3) && sourceUri != null) sourceUri else range.sourceUri,
                playFromMs = if (given(5)) playFromMs else range.playFromMs,
                playToMs = if (given(6)) playToMs else range.playToMs,
                rotation = if (given(7) && rotation != null) rotation else range.rotation,
                fileMetaRotation = if (given(8) && fileMetaRotation != null) fileMetaRotation else range.fileMetaRotation,
                drawParams = if (given(9) && drawParams != null) drawParams else range.drawParams,
                additionalAudioSourceVolume = if (given(14)) additionalAudioSourceVolume else range.additionalAudioSourceVolume,
                cropSettings = if (given(17)) cropSettings else range.cropSettings,
            )
        }

        /**
         * Android finds this Creator as a static field, which JvmField provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRecordRange> = object : Parcelable.Creator<VideoRecordRange> {
            // A null mediaId, sourceUri, mimeType or additional audio URI fails requireNotNull
            // with IllegalArgumentException. A missing enum name becomes an empty string, which
            // enumValueOf rejects with IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): VideoRecordRange =
                VideoRecordRange(
                    requireNotNull(parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)),
                    parcel.readLong(),
                    parcel.readFloat(),
                    requireNotNull(parcel.readParcelable<Uri>(Uri::class.java.classLoader)),
                    requireNotNull(parcel.readString()),
                    parcel.readLong(),
                    parcel.readLong(),
                    enumValueOf(parcel.readString().orEmpty()),
                    enumValueOf(parcel.readString().orEmpty()),
                    requireNotNull(VideoDrawParams.CREATOR.createFromParcel(parcel)),
                    enumValueOf(parcel.readString().orEmpty()),
                    parcel.readParcelable(Uri::class.java.classLoader),
                    when (parcel.readInt()) {
                        // pipApplied accepts only 0 and 1; any other int throws
                        // IllegalStateException, and the message carries the parcel's current data
                        // position.
                        0 -> false
                        1 -> true
                        else -> error("VideoDrawParams.CREATOR.createFromParcel ${parcel.dataPosition()}")
                    },
                    requireNotNull(parcel.readParcelable<Uri>(Uri::class.java.classLoader)),
                    parcel.readFloat(),
                    when (parcel.readInt()) {
                        // The same 0 or 1 check, here for containsAudio.
                        0 -> false
                        1 -> true
                        else -> error("VideoDrawParams.CREATOR.createFromParcel ${parcel.dataPosition()}")
                    },
                    when (parcel.readInt()) {
                        // The same check for canChangeSpeed, the last flag before the crop
                        // settings.
                        0 -> false
                        1 -> true
                        else -> error("VideoDrawParams.CREATOR.createFromParcel ${parcel.dataPosition()}")
                    },
                    parcel.readParcelable(CropSettings::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<VideoRecordRange?> = arrayOfNulls(size)
        }
    }

    /**
     * Lists every constructor field in order; hasCaptions and the derived durations are left out.
     */
    override fun toString(): String {
        return "VideoRecordRange(" +
            "mediaId=$mediaId, " +
            "durationMs=$durationMs, " +
            "speed=$speed, " +
            "sourceUri=$sourceUri, " +
            "mimeType=$mimeType, " +
            "playFromMs=$playFromMs, " +
            "playToMs=$playToMs, " +
            "rotation=$rotation, " +
            "fileMetaRotation=$fileMetaRotation, " +
            "drawParams=$drawParams, " +
            "type=$type, " +
            "imageSourceUri=$imageSourceUri, " +
            "pipApplied=$pipApplied, " +
            "additionalAudioSourceUri=$additionalAudioSourceUri, " +
            "additionalAudioSourceVolume=$additionalAudioSourceVolume, " +
            "containsAudio=$containsAudio, " +
            "canChangeSpeed=$canChangeSpeed, " +
            "cropSettings=$cropSettings" +
            ")"
    }

}
