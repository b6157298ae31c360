package app.editor7

import app.editor9.EditorEffectsManager
import editor.EditorViewModel
import effects2.TimelineItem
import effects3.StickerEffect
import effects3.copy

// The names under which editor7's files read the effects manager's list, a loaded sticker and the selection.

/** The timeline's effects, the placeholders left out when asked: EditorEffectsManager.getEffectList. */
fun EditorEffectsManager.getEffects(excludePlaceholders: Boolean = false) = getEffectList(excludePlaceholders)

/**
 * The sticker once its high-resolution file is loaded (the effects manager's hi-res load, x0_2 kind 14, then
 * MultiTaskSuspendLambda kind 12 on the main thread): isLoaded is the effect's hi-res flag.
 */
fun StickerEffect.copy(isLoaded: Boolean): StickerEffect = copy(isCached = isLoaded)

/**
 * The timeline's effect that stands for an effect an undo/redo step recorded (EffectsActionLambda): the one with
 * its stable uuid, or null when none was recorded or it is no longer on the timeline.
 */
fun EditorViewModel.findItem(effect: TimelineItem?): TimelineItem? =
    effect?.let { recorded -> effectsManager.getEffectList().firstOrNull { it.stableUuid == recorded.stableUuid } }

/** Selects the effect on the timeline (null clears it), at once or posted, as the effects manager's selectEffect does. */
fun EditorViewModel.selectItem(effect: TimelineItem?, now: Boolean) = effectsManager.selectEffect(effect, now)

/**
 * Where a new effect lines up (EffectsEditorCallback): the previous effect's own start, or with none the open
 * picker's position, or the player's: EditorViewModel.resolveEffectStartMs.
 */
fun EditorViewModel.getEffectStartMs(effect: TimelineItem?): Long = resolveEffectStartMs(effect)
