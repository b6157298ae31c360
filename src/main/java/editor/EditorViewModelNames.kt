package editor

import android.net.Uri
import app.editor.ui.TimelineEffects
import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData

/**
 * The transitions of a changed clip list (the view model's split: the transitions that the playlist makes for the new
 * list, whether its config lets clips have transitions, and whether they start clean): none where the config allows no
 * transitions, as the playlist's own replace does (VideoPlaylistStore.replaceVideo); clean ones carry no effect (the empty provider and uri),
 * else each keeps the effect of the transition from the same left clip.
 */
fun TimelineEffects.buildTransitions(
    transitions: List<TransitionData>,
    supportsTransitions: Boolean,
    clean: Boolean,
): List<TransitionData> = when {
    !supportsTransitions -> emptyList()
    clean -> transitions.map { it.copy(provider = EmptyTransitionProvider(), uri = Uri.EMPTY) }
    else -> transitions
}

/**
 * Whether the speed state was entered by an undo or redo step (TimelineActionHandler 15, 16) rather than by the speed
 * sheet: the view model's time label shows a changed clip's new duration only while the sheet itself is open.
 */
val app.editor7.SelectVideoSpeed.isPreview: Boolean get() = fromUndoRedo

/**
 * The part of its clip that a clip's speed effect covers, in the clip's own ms (from its start's offset to its end's),
 * which the effect keeps when its clip moves (replaceVideos), and its length.
 */
internal val effects2.SpeedTimedEffect.sourceRange: IntRange get() = startRange.offset..endRange.offset

internal val IntRange.lengthMs: Int get() = last - first
