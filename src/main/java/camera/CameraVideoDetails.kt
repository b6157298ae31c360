/*
 * Holds one recorded camera video with its timing, speed, source, rotation, pip and audio details,
 * and exposes it through the MediaItem interface. The positional constructor maps the recorder's
 * arguments onto the primary one, leaving the other fields at their defaults. imageSourceUri is
 * the only mutable field and doubles as the output Uri.
 */
package camera

import android.net.Uri
import com.fenriro.sdk.core.Rotation
import app.audio2.CropSettings
import app.audio2.MediaItem
import app.effects7.VideoSourceType

/**
 * playToMs defaults to durationMs and fileMetaRotation to rotation, so passing only a duration
 * plays the whole clip, e.g. 0 to 8000 ms for durationMs 8000.
 */
data class CameraVideoDetails(
    val durationMs: Long,
    @get:JvmName("speedValue") val speed: Float,
    @get:JvmName("sourceUriValue") val sourceUri: Uri,
    val mimeType: String = "video/mp4",
    val playFromMs: Long = 0L,
    val playToMs: Long = durationMs,
    @get:JvmName("rotationValue") val rotation: Rotation = Rotation.ROTATION_0,
    val fileMetaRotation: Rotation = rotation,
    @get:JvmName("typeValue") val type: VideoSourceType = VideoSourceType.CAMERA,
    var imageSourceUri: Uri? = null,
    val pipApplied: Boolean,
    val additionalAudioSourceUri: Uri?,
    val additionalAudioSourceVolume: Float = 1f,
    val containsAudio: Boolean,
    val cropSettings: CropSettings? = null
) : MediaItem {

    // The recorder's positional form (EventHandler): the pip video's audio file goes in as the
    // additional audio source. The second Uri, null there, has no field here and is not kept.
    constructor(
        durationMs: Long, speed: Float, sourceUri: Uri, imageSourceUri: Uri?, unusedUri: Uri?,
        pipApplied: Boolean, pipUri: Uri, containsAudio: Boolean
    ) : this(
        durationMs, speed, sourceUri, imageSourceUri = imageSourceUri, pipApplied = pipApplied,
        additionalAudioSourceUri = pipUri, containsAudio = containsAudio
    )

    // The same MediaItem view as VideoRecordRange gives of its fields.
    override fun getDuration(): Long = durationMs
    /**
     * The play range start comes from playFromMs, which defaults to 0.
     */
    override fun getPosition(): Long = playFromMs
    override fun isLooping(): Boolean = containsAudio
    override fun getRotation(): Rotation = rotation
    override fun getName(): String = mimeType
    override fun getVolume(): Float = additionalAudioSourceVolume
    override fun getPreviewUri(): Uri? = additionalAudioSourceUri
    override fun getFileSize(): Long = playToMs
    override fun isMuted(): Boolean = pipApplied
    override fun getSpeed(): Float = speed
    override fun getSourceUri(): Uri = sourceUri
    override fun getType(): VideoSourceType = type
    override fun getOutputUri(): Uri? = imageSourceUri
    /**
     * Because imageSourceUri is a constructor var, setting it changes this object's equals and
     * hashCode.
     */
    override fun setOutputUri(outputUri: Uri?) {
        imageSourceUri = outputUri
    }
}
