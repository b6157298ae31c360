package device

/**
 * Whether a recording takes the microphone, and whether it cancels the echo of what plays aloud.
 */
enum class AudioCaptureMode(val capturesAudio: Boolean) {
    NO_CAPTURE(false),
    CAPTURE(true),
    CAPTURE_WITH_ECHO_CANCELER(true),
}
