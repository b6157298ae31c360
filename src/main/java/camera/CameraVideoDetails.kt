package camera

import android.net.Uri
import com.fenriro.sdk.core.Rotation
import app.audio2.MediaItem
import app.effects7.VideoSourceType

/**
 * Camera clip defaults: MP4, full 0..durationMs range, no rotation, CAMERA source.
 * fileMetaRotation copies rotation unless given separately.
 */
data class CameraVideoDetails(
    override val durationMs: Long,
    override val speed: Float,
    override val sourceUri: Uri,
    override val mimeType: String = "video/mp4",
    override val playFromMs: Long = 0L,
    override val playToMs: Long = durationMs,
    override val rotation: Rotation = Rotation.ROTATION_0,
    val fileMetaRotation: Rotation = rotation,
    override val type: VideoSourceType = VideoSourceType.CAMERA,
    override var imageSourceUri: Uri? = null,
    override val pipApplied: Boolean,
    override val additionalAudioSourceUri: Uri?,
    override val additionalAudioSourceVolume: Float = 1f,
    override val containsAudio: Boolean,
    val cropSettings: CropSettings? = null
) : MediaItem
