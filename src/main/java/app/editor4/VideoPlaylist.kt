package app.editor4

import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange

data class VideoPlaylist(@JvmField val videos: List<VideoRecordRange>, @JvmField val transitions: List<TransitionData>,val cleanTransitions: Boolean, @JvmField val seekPositionMs: Long) {
    /**
     * Sets cleanTransitions to true; seekPositionMs defaults to -1.
     */
    constructor(videos: List<VideoRecordRange>, transitions: List<TransitionData>, seekPositionMs: Long = -1) : this(videos, transitions, true, seekPositionMs)

    /**
     * Whether the editor puts the playlist's music back as it takes the playlist (EditorObserver kind 2), and that music:
     * set by whoever makes such a playlist; none does, so a playlist brings none.
     */
    var restoreMusic: Boolean = false
    var musicItems: List<app.music.MusicItem> = emptyList()
}
