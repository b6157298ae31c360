package app.editor7

import androidx.lifecycle.viewModelScope
import android.util.Log
import app.editor9.Snapshot
import com.fenriro.sdk.core.effects.CheckableEffect
import editor.EditorViewModel

// The effects sheet's calls on the editor's view model (EffectsEditorCallback): an effect picked in a panel, and the
// undo and redo of the transitions applied to all clips.

/**
 * An effect picked in the effects panel (EffectsEditorCallback.onEffectSelected, which every panel's item click reaches):
 * it is put on the timeline at once as the selected effect, to be kept or dropped when the sheet closes (onEffectApplied).
 * It takes the place of the item that the edit state edits (a colour, visual effect or mask, whose own timing it keeps),
 * else it starts where a new effect lines up (resolveEffectStartMs); a transition goes on the clip that the picked
 * transition follows. Where the timeline has no room, the editor's position message is posted, as other additions do.
 */
suspend fun EditorViewModel.onEffectReselected(checkable: CheckableEffect) {
    val effect = checkable.effect
    val state = getEditState()
    val target = when (state) {
        is EditColor -> state.color
        is EditVisualAction -> state.caption
        is EditMask -> state.color
        else -> null
    }
    val video = if (state is AddTransition) timelineManager.findVideoForTransition(state.data) else null
    val placement = timelineManager.createEffectPlacement(effect, resolveEffectStartMs(target), video, target)
    if (placement == null) {
        Log.w("VEV2VM", "Cannot play effect: no place on the timeline", null)
        actionLive.postValue(messageUnavailable)
        return
    }
    effectsManager.addEffect(effect, placement, getVideoSize(), target, true, null)
}

/**
 * Undo of a transition applied to all clips (EffectsEditorCallback's entry: each transition with the effect placed on
 * it): the placed effects leave the timeline.
 */
fun EditorViewModel.undoTransitionsApply(snapshot: Snapshot) = effectsManager.removeEffects(snapshot.transitions.map { it.second })

/**
 * Redo of a transition applied to all clips: as the apply did, the transitions on the timeline are removed first, then
 * each recorded effect is placed again on its transition.
 */
fun EditorViewModel.redoTransitionsApply(snapshot: Snapshot) {
    effectsManager.removeTransitions()
    snapshot.transitions.forEach { (_, effect) -> effectsManager.addTimedEffect(effect, null) }
}

/**
 * The captions' retry (the failed captions snackbar's action, EditorActionsLambda kind 4): the captions processor asks
 * for the transcription again, in the view model's scope, unless its progress still runs.
 */
fun EditorViewModel.retryCaptions() = captionsRepository.requestTranscribe(viewModelScope)
