package app.editor9

import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.core.effects.Effect as i_2
import effects2.TimelineItem
import effects3.TextEffect as TextTimedEffect

/**
 * Every field defaults to null, empty or true, so callers set only the fields they need.
 */
data class Snapshot(
    @JvmField
    val undoEffect: TimelineItem? = null,
    @JvmField
    val redoEffect: TimelineItem? = null,

    val transitionData: TransitionData? = null,

    @JvmField
    val redoVideos: List<VideoRecordRange> = emptyList(),
    val undoVideos: List<VideoRecordRange> = emptyList(),

    val selectedVideo: VideoRecordRange? = null,
    @JvmField
    val selectedVideoIndex: Int? = null,

    @JvmField
    val playerPositionMs: Long? = null,

    val transitions: List<TransitionTimelineState> = emptyList(),
    val addDeleteFlow: Boolean = true,

    val redoCaptionEffects: List<TextTimedEffect>? = null,
    val undoCaptionEffects: List<TextTimedEffect>? = null,

    val undoCaptionStyle: TemplateCaptionStyle? = null,

    val redoCaptionText: String? = null,
    val undoCaptionText: String? = null,

    val redoCaptionData: app.speech.Caption? = null,

    val undoSpeedEffect: i_2? = null,
    val redoSpeedEffect: i_2? = null,

    val musicEffect: com.fenriro.sdk.veui.domain.effects.EditorMusicEffect? = null,
    val deletedEffects: List<TimelineItem>? = null,
    /** (old, new) pairs that applyChanges removes on undo and sets again on redo. */
    val changes: List<Pair<TimelineItem, TimelineItem>> = emptyList()
) {
    /**
     * The other side of a text edit's step, as the text editor's redo (EditorLambda2 kind 2) reads it: the effect as it
     * was before the edit, which the redo puts back in the manager before it edits again (as TextEffectRedoLambda
     * takes the undo effect out first).
     */
    @JvmField val inverseEffect: TimelineItem? = undoEffect
}
