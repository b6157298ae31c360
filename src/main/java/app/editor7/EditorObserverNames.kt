package app.editor7

import app.editor.ui.PlayerStateHelper
import app.editor4.VideoPlaylist
import app.editor9.EditorEffectsManager
import app.parcel.base.VideoRecordRange
import timeline.TimelineData

// The names under which the editor's playlist observer (EditorObserver kind 2) reads each playlist that the timeline
// manager publishes (a VideoPlaylist) and hands it on: its clips go to the preview player, and the project's playlist
// is written with them.

/** The playlist's clips. */
val VideoPlaylist.clips: List<VideoRecordRange> get() = videos

/** The position in ms that the player starts the playlist's clips at (the observer hands it to setClips). */
val VideoPlaylist.durationMs: Long get() = seekPositionMs

/** The preview takes the playlist's clips and the position to start them at: setVideoRanges. */
fun PlayerStateHelper.setClips(seekPositionMs: Int, clips: List<VideoRecordRange>) = setVideoRanges(seekPositionMs, clips)

/** The project takes the playlist: the effects manager's saveChanges writes its clips into the session and saves it. */
fun EditorEffectsManager.applyTimeline(playlist: VideoPlaylist) =
    saveChanges(TimelineData(playlist.videos, playlist.transitions, playlist.cleanTransitions, playlist.seekPositionMs))
