package device

/**
 * What a new recording is made with: its output file, its audio, and the speed it plays back at
 * (2 makes the clip twice as fast).
 */
class RecordingParams(
    @JvmField val outputPath: String,
    @JvmField val audioMode: AudioCaptureMode,
    @JvmField val speed: Float,
)
