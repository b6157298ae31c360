package app.di.wiring

import app.camera.ar.CameraConfig2
import camera.MediaType

/**
 * The plugin's configs where its JSON gives none: every feature on, and the camera's own
 * defaults (CameraConfig2) for the record modes, the auto-started mask and the durations.
 */
object ActivityHost {
    private val camera = CameraConfig2()

    @JvmField
    val defaultCameraConfig = CameraConfig(
        supportsBeauty = true,
        supportsColorEffects = true,
        supportsMasks = true,
        recordModes = camera.recordingModes.filterIsInstance<MediaType>(),
        autoStartLocalMask = camera.autoStartLocalMask,
    )

    @JvmField
    val defaultEditorConfig = EditorConfig(
        supportsVideoAspectFill = true,
        supportsColorEffects = true,
        supportsVisualEffects = true,
        supportsVoiceOver = true,
        supportsAudioEditing = true,
    )

    @JvmField
    val defaultVideoDurationConfig = VideoDurationConfig(
        totalDuration = camera.maxRecordedTotalVideoDurationMs,
        individualDurations = camera.videoDurations,
    )
}
