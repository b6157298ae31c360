package host

/**
 * The activity that hosts the video flow's screens (VideoCreationActivity): the camera, the
 * editors and the AI clipping screen find it as their context and hand it what only the activity
 * can do.
 */
interface OnActionCallback {
    /** Asks for the microphone, explaining why first when the system wants a rationale. */
    fun requestAudioPermission()
}
