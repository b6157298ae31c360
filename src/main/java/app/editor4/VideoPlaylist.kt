package app.editor4

internal data class VideoPlaylist(val videos: List<Video>, val transitions: List<TransitionItem>,val cleanTransitions: Boolean, val seekPositionMs: Long) {
    /**
     * Sets cleanTransitions to true; seekPositionMs defaults to -1.
     */
    constructor(videos: List<Video>, transitions: List<TransitionItem>, seekPositionMs: Long = -1) : this(videos, transitions, true, seekPositionMs)
}
