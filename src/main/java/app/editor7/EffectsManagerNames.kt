package app.editor7

import app.editor9.EditorEffects
import app.editor9.EditorEffectsManager
import app.effects3.EffectInfo2
import editor.EditorViewModel
import effects2.TimelineItem
import effects3.StickerEffect
import effects3.copy

// The names under which editor7's files read the effects manager's list, a loaded sticker and the selection.

/** The timeline's effects, the placeholders left out when asked: EditorEffectsManager.getEffectList. */
fun EditorEffectsManager.getEffects(excludePlaceholders: Boolean = false) = getEffectList(excludePlaceholders)

/**
 * The sticker once its high-resolution file is loaded (the effects manager's hi-res load, SharedSuspendLambda kind 14, then
 * MultiTaskSuspendLambda kind 12 on the main thread): isLoaded is the effect's hi-res flag.
 */
fun StickerEffect.copy(isLoaded: Boolean): StickerEffect = copy(isCached = isLoaded)

/**
 * The timeline's effect that stands for an effect an undo/redo step recorded (EffectsActionLambda): the one with
 * its stable uuid, or null when none was recorded or it is no longer on the timeline.
 */
fun EditorViewModel.findItem(effect: TimelineItem?): TimelineItem? =
    effect?.let { recorded -> effectsManager.getEffectList().firstOrNull { it.stableUuid == recorded.stableUuid } }

/**
 * A dropped effect's new timing put on the timeline (EditorTimelineCallbacks.addClip, which records the undo step
 * itself): the effects manager's applyEffect, selected when asked.
 */
fun EditorEffectsManager.notifyEffectChanged(effect: TimelineItem?, select: Boolean) = applyEffect(effect, select)

/** Selects the effect on the timeline (null clears it), at once or posted, as the effects manager's selectEffect does. */
fun EditorViewModel.selectItem(effect: TimelineItem?, now: Boolean) = effectsManager.selectEffect(effect, now)

/**
 * Where a new effect lines up (EffectsEditorCallback): the previous effect's own start, or with none the open
 * picker's position, or the player's: EditorViewModel.resolveEffectStartMs.
 */
fun EditorViewModel.getEffectStartMs(effect: TimelineItem?): Long = resolveEffectStartMs(effect)

/**
 * Limits playback to a newly placed effect's span (EffectsEditorCallback), as PlayerStateHelper.playRange does;
 * repeat false plays the span once.
 */
fun app.editor.ui.PlayerStateHelper.updatePlayback(startMs: Long, endMs: Long, repeat: Boolean) = playRange(startMs, endMs, repeat)

/**
 * Undo of an applied effect (EffectsEditorCallback's undo entry: undoEffect the previous effect, redoEffect the
 * applied one): the timeline's undo step that goes back and selects the earlier effect again (TimelineActionHandler 3).
 */
fun EditorViewModel.undoEffectApply(snapshot: app.editor9.Snapshot) = TimelineActionHandler(this, 3).invoke(snapshot)

/** Redo of an applied effect: the timeline's redo step that applies it again and selects it (TimelineActionHandler 7). */
fun EditorViewModel.redoEffectApply(snapshot: app.editor9.Snapshot) = TimelineActionHandler(this, 7).invoke(snapshot)

/**
 * The placement of a new effect on the timeline (the text template's, OneShotObserver): the segment that
 * TimelineManager.createEffectPlacement finds for the effect at the seek position, in the video or for the
 * requested timing when given, or null when there is no room.
 */
fun app.editor.ui.TimelineManager.createSegment(
    effect: com.fenriro.sdk.core.effects.Effect,
    seekPositionMs: Long,
    video: app.parcel.base.VideoRecordRange?,
    requestedTiming: TimelineItem?,
) = createEffectPlacement(effect, seekPositionMs, video, requestedTiming)

/**
 * The placement of a text made in the text editor (EditorFragment.onTextEditingDone): at the player position, or the
 * edited text's own timing when a text is edited; createEffectPlacement.
 */
fun app.editor.ui.TimelineManager.placeEffect(
    effect: com.fenriro.sdk.core.effects.Effect,
    seekPositionMs: Long,
    video: app.parcel.base.VideoRecordRange?,
    requestedTiming: TimelineItem?,
) = createEffectPlacement(effect, seekPositionMs, video, requestedTiming)

/** Publishes the built effect list (OneShotObserver's text template), at once when asked: EditorEffectsManager.applyEffectList. */
fun EditorEffectsManager.applyEffects(effects: List<TimelineItem>, setImmediately: Boolean) =
    applyEffectList(effects, setImmediately)

/**
 * The heavy effects' preparation with the effects as the session restore hands them (applyEffects, from
 * SessionRestoreTask: a list of the restored effects, typed List<*>): the timeline items among them.
 */
suspend fun EditorEffectsManager.prepareHeavyEffects(effects: List<*>, previewSize: android.util.Size) =
    prepareHeavyEffects(effects.filterIsInstance<TimelineItem>(), previewSize)

/** The effect providers that the manager was built with (a split's redo restores a clip's speed from them): providers. */
fun EditorEffectsManager.getEditorEffects(): EditorEffects = providers

/**
 * The providers that a split's redo looks up a clip's speed among (TimelineActionHandler 1: the SpeedEffect whose speed
 * equals the clip's, with its name and icon): the time providers, the speed effects' entries (EffectInfo2) among them.
 */
fun EditorEffects.getContext(): List<EffectInfo2> = time.filterIsInstance<EffectInfo2>()

/**
 * The redo of a text's deletion (TimelineActionHandler 0, which reads nothing of its snapshot): the effects manager
 * removes the selected effect, the text that the deletion selected, with its defaults (the defaults mask).
 */
fun EditorEffectsManager.Companion.resetState(manager: EditorEffectsManager, defaults: Int) =
    manager.removeSelectedEffect()

/** The selected timeline item, as the text style's restyling reads it (EditorFragment.onTextStyleSelected): getCurrentSelection. */
fun EditorEffectsManager.selectedEffect(): TimelineItem? = getCurrentSelection()
