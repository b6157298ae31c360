package host

/**
 * What an editor screen asks of the activity that hosts it: the editor fragments take it from
 * their parent fragment or their context when attached. The voice-over tool asks it for the
 * microphone permission before recording.
 */
interface OnActionCallback {
    fun requestAudioPermission()
}
