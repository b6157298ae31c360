package state

/** The audio controls' state that EditorSuspendLambda kind 3 publishes; hasName is true for a non-empty title. */
data class AudioControlsState(
    val itemCount: Int,
    val volumeLevel: Int,
    val isAvailable: Boolean,
    val hasName: Boolean,
)
