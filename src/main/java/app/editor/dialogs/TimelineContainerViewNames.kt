package app.editor.dialogs

import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView

/**
 * The music editor's timeline, as its music effects observer sets it (MusicEditorFragment): the videos,
 * with no transitions between them, and the music effects on the effect rows, drawn once the posted
 * redraw runs, as the effects list observer (FragmentBindingHandler kind 3) draws them.
 */
internal fun TimelineContainerView.setVideosWithMusic(videos: List<VideoRecordRange>, effects: List<EditorMusicEffect>?) {
    setVideoRanges(videos, emptyList())
    val container = binding.timelineEffectsContainer
    container.effects = effects.orEmpty()
    container.removeCallbacks(container.relayoutTask)
    container.post(container.relayoutTask)
}
