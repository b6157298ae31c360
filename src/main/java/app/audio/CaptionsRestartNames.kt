package app.audio

import androidx.lifecycle.VideoPlaylistStore
import app.editor.ui.TimelineManager
import app.editor9.EditorEffectsManager
import app.parcel.base.VideoRecordRange
import effects2.TimelineItem

// The timeline's names that the captions' restart (RestartCaptionsLambda) and the editor's initial captions
// (prepareInitialCaptions) read: where new captions' track goes, the videos whose audio is transcribed, the timeline's
// items and the editor's session.

/** The track index for new captions among [items]: TimelineManager's findInsertIndex. */
internal fun TimelineManager.findInsertIndex(items: List<TimelineItem>): Int = TimelineManager.findInsertIndex(items)

/** The playlist's videos now, whose audio the captions are transcribed from. */
internal fun VideoPlaylistStore.currentPosition(): List<VideoRecordRange> = videos()

/** The timeline's items, placeholders left out when asked (getEffectList). */
internal fun EditorEffectsManager.timelineItems(excludePlaceholders: Boolean): List<TimelineItem> =
    getEffectList(excludePlaceholders)

/** The editor's session (its project repository, a SessionEditor in the app), which holds the captions' language. */
internal val EditorEffectsManager.session get() = projectRepository
