package app.editor9

import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.core.effects.Effect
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
    @JvmField
    val undoVideos: List<VideoRecordRange> = emptyList(),

    @JvmField
    val selectedVideo: VideoRecordRange? = null,
    @JvmField
    val selectedVideoIndex: Int? = null,

    @JvmField
    val playerPositionMs: Long? = null,

    val transitions: List<TransitionTimelineState> = emptyList(),
    val addDeleteFlow: Boolean = true,

    @JvmField
    val redoCaptionEffects: List<TextTimedEffect>? = null,
    @JvmField
    val undoCaptionEffects: List<TextTimedEffect>? = null,

    val undoCaptionStyle: TemplateCaptionStyle? = null,

    val redoCaptionText: String? = null,
    val undoCaptionText: String? = null,

    val redoCaptionData: app.speech.Caption? = null,

    val undoSpeedEffect: Effect? = null,
    val redoSpeedEffect: Effect? = null,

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

    /**
     * The caption (a text effect marked isCaption) that the step adds, edits or removes: the effect after the step,
     * else the one before it; null when the step is about no caption. The captions' undo and redo steps
     * (EffectsActionLambda) report it applied or removed.
     */
    val caption: TextTimedEffect?
        get() = listOfNotNull(redoEffect, undoEffect).filterIsInstance<TextTimedEffect>().firstOrNull { it.isCaption }

    /**
     * The positional form that the undo steps build (SpeedOptionClickListener: the speed item, its video, the speed effect
     * of the sheet's opening that undo applies and the one picked that redo applies, in the fields' order; EditorEffectCallback:
     * the moved and the original text effects): a null list stands for an empty one.
     */
    constructor(
        undoEffect: TimelineItem?, redoEffect: TimelineItem?, transitionData: TransitionData?,
        redoVideos: List<VideoRecordRange>?, undoVideos: List<VideoRecordRange>?, selectedVideo: VideoRecordRange?,
        selectedVideoIndex: Int?, playerPositionMs: Long?, transitions: List<TransitionTimelineState>?,
        redoCaptionEffects: List<TextTimedEffect>?, undoCaptionEffects: List<TextTimedEffect>?,
        undoSpeedEffect: Effect?, redoSpeedEffect: Effect?, musicEffect: com.fenriro.sdk.veui.domain.effects.EditorMusicEffect?
    ) : this(
        undoEffect = undoEffect, redoEffect = redoEffect, transitionData = transitionData,
        redoVideos = redoVideos ?: emptyList(), undoVideos = undoVideos ?: emptyList(), selectedVideo = selectedVideo,
        selectedVideoIndex = selectedVideoIndex, playerPositionMs = playerPositionMs, transitions = transitions ?: emptyList(),
        redoCaptionEffects = redoCaptionEffects, undoCaptionEffects = undoCaptionEffects,
        undoSpeedEffect = undoSpeedEffect, redoSpeedEffect = redoSpeedEffect, musicEffect = musicEffect
    )

    /**
     * The positional form with the defaults mask that the Java undo steps pass: a set bit (in the order of the nineteen
     * fields undoEffect .. musicEffect, bit 9 being addDeleteFlow) takes that field's default instead of the value given.
     */
    constructor(
        undoEffect: TimelineItem?, redoEffect: TimelineItem?, transitionData: TransitionData?,
        redoVideos: List<VideoRecordRange>?, undoVideos: List<VideoRecordRange>?, selectedVideo: VideoRecordRange?,
        selectedVideoIndex: Int?, playerPositionMs: Long?, transitions: List<TransitionTimelineState>?,
        redoCaptionEffects: List<TextTimedEffect>?, undoCaptionEffects: List<TextTimedEffect>?,
        undoSpeedEffect: Effect?, redoSpeedEffect: Effect?, musicEffect: com.fenriro.sdk.veui.domain.effects.EditorMusicEffect?,
        defaults: Int
    ) : this(
        given(defaults, 0, undoEffect), given(defaults, 1, redoEffect), given(defaults, 2, transitionData),
        given(defaults, 3, redoVideos), given(defaults, 4, undoVideos), given(defaults, 5, selectedVideo),
        given(defaults, 6, selectedVideoIndex), given(defaults, 7, playerPositionMs), given(defaults, 8, transitions),
        given(defaults, 10, redoCaptionEffects), given(defaults, 11, undoCaptionEffects),
        given(defaults, 16, undoSpeedEffect), given(defaults, 17, redoSpeedEffect), given(defaults, 18, musicEffect)
    )

    /**
     * The captions sheet's apply step (CaptionsClickListener: the caption effects before the edit and the edited ones):
     * the earlier list is what undo restores (undoCaptionEffects, CaptionsUndoRedoHandler mode 0) and the edited one
     * what redo applies again (redoCaptionEffects, mode 1).
     */
    constructor(previousCaptions: List<TextTimedEffect>?, captions: List<TextTimedEffect>?) :
        this(undoCaptionEffects = previousCaptions, redoCaptionEffects = captions)

    private companion object {
        /** The value given, or null (the field's default) where the defaults mask sets the field's bit. */
        fun <T> given(defaults: Int, bit: Int, value: T?): T? = if (defaults and (1 shl bit) != 0) null else value
    }
}
