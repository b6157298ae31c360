/*
 * Handles effect and panel events for an EditorFragment by reading and changing state only through
 * its viewModel, the editorManager and editStateLive. onEffectApplied either commits an edit or
 * cancels it. Committing rebuilds the selected VisualTimedEffect, puts it into the effect list,
 * logs analytics and records an undo/redo pair. Cancelling restores the previous version or drops
 * the selection. onEffectChanged applies one transition effect to every playlist transition as a
 * single undoable batch. onEffectRemoved places an effect at an aligned position and plays its
 * range, and onPanelChanged routes audio menu rows.
 */
package app.editor7

import app.tracking.AnalyticsType as EffectCategory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.decoder.compactTimelineIndices
import app.decoder.EditorUtils.Companion.describeEffect
import app.decoder.resetEffectTiming
import app.editor.ui.EditorCallbacks
import app.editor7.EditorMode as VideoRecordMode
import app.editor9.Snapshot
import app.editor9.UndoRedoPair
import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData
import app.parcel.base.Range2
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectDrawable
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import kotlinx.coroutines.launch
import app.effects3.EffectRegistry as EffectLogNames
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Keeps no state of its own beyond the editor reference; each handler goes through the fragment's
 * viewModel.
 */
class EffectsEditorCallback(
    val editor: EditorFragment
) : EffectsListener, EditorCallbacks {

    /**
     * With isApplied true the edit that started from previous is committed; with false it is
     * cancelled and previous is used as the version to bring back.
     */
    override fun onEffectApplied(
        isApplied: Boolean,
        effect: Effect,
        previous: TimelineItem?,
    ) {
        with (editor) {
            val viewModel = this.viewModel
            if (isApplied) {
                val editStateLive = viewModel.editStateLive
                val effectTypeId = effect.typeId
                val effectUri = effect.effectUri
                val effectsManager = viewModel.editorManager
                val currentlySelected = effectsManager.selectedEffect
                // Acts only when something is selected and its uuid differs from previous;
                // otherwise selected stays null, no undo entry is recorded, and the edit state
                // posted below carries null.
                val selected = if (currentlySelected != null && currentlySelected.uuid != previous?.uuid) {
                    // When the stable id changed during the edit, the entry under previous's
                    // stable id is removed from the manager's internal lists.
                    if (previous != null && previous.stableUuid != currentlySelected.stableUuid) {
                        effectsManager.removeFromInternalLists(previous.stableUuid.uuid)
                    }
                    Log.d("VEV2EffectsManager", "applyEffect = ${describeEffect(currentlySelected)}")
                    // Only a VisualTimedEffect is rebuilt; any other selected type yields null,
                    // which is still passed to selectEffect and skips the undo entry.
                    val updatedEffect = if (currentlySelected is VisualTimedEffect) {
                        val baseEffect = currentlySelected.effect as EffectDrawable
                        // The new instance copies the selected effect's windows, totals, layer,
                        // uri, name and parcel id; the ninth argument is true unless the base
                        // drawable's type is 8.
                        VisualTimedEffect(
                            baseEffect,
                            Range2(currentlySelected.startWindow, currentlySelected.startTime),
                            currentlySelected.startTotal,
                            Range2(currentlySelected.endWindow, currentlySelected.endTime),
                            currentlySelected.endTotal,
                            currentlySelected.layerIndex,
                            currentlySelected.effectUri,
                            currentlySelected.name,
                            baseEffect.type != 8,
                            currentlySelected.parcelUuid
                        ).also { updated ->
                            effectsManager.registerEffect(updated, fixes = true)
                            // Find the entry with the same stable id in the list and replace it:
                            val effects = effectsManager.collectEffects(true)
                                .filter { it.stableUuid != previous?.stableUuid || it.stableUuid == updated.parcelUuid }
                                .toMutableList()
                            // The filter drops entries with previous's stable id unless that id is
                            // also the updated parcel id. For example, with previous A and updated
                            // B, A is removed, while B is found here and overwritten with updated.
                            val index = effects.indexOfFirst { it.stableUuid == updated.parcelUuid }
                            if (index >= 0) {
                                effects[index] = updated
                                effectsManager.updateEffectList(
                                    effects = effects,
                                    initialUpdate = true)
                            } else {
                                // When the entry is missing, the list is not updated, but updated
                                // is already registered and is still selected and returned.
                                Log.w(
                                    "VEV2EffectsManager",
                                    "Cannot apply effect = ${describeEffect(updated)}: missing in the list",
                                    null
                                )
                            }
                        }
                    } else {
                        null
                    }
                    effectsManager.selectEffect(updatedEffect, true)
                    updatedEffect
                } else {
                    null
                }
                // Runs only when a rebuilt effect exists: analytics are logged for a non-empty
                // uri, then one undo/redo entry is added.
                selected?.let { applied ->
                    if (effectUri != Uri.EMPTY) {
                        // Type ids not listed map to null, and then nothing is logged.
                        val category = when (effectTypeId) {
                            1000 -> EffectCategory.COLOR
                            1001 -> EffectCategory.MASK
                            2001 -> EffectCategory.VISUAL
                            2002 -> EffectCategory.SPEED
                            2007 -> EffectCategory.TRANSITION
                            2010 -> EffectCategory.PIXELATION
                            2013 -> EffectCategory.LOWER_THIRD
                            else -> null
                        }
                        if (category != null) {
                            // The logged resource id depends on the category's position in the enum:
                            when (category.ordinal) {
                                // Labels by ordinal: 3 logs the resource id, 8 the resource id
                                // only for a non-empty provider, 5 the raw title, 6 the lowercase
                                // title, and any other ordinal logs no label.
                                3 -> {
                                    viewModel.logEvent("editor_v2", category, EffectLogNames.resourceIdOf(effect))
                                }
                                8 -> {
                                    // A transition whose provider is EmptyTransitionProvider is
                                    // not logged.
                                    if (effect.provider !is EmptyTransitionProvider) {
                                        viewModel.logEvent("editor_v2", category, EffectLogNames.resourceIdOf(effect))
                                    }
                                }
                                5 -> {
                                    viewModel.logEvent("editor_v2", category, effect.title)
                                }
                                6 -> {
                                    // Locale.ROOT keeps the lowercased label independent of the
                                    // device language.
                                    viewModel.logEvent("editor_v2", category, effect.title.lowercase(Locale.ROOT))
                                }
                                else -> {
                                    viewModel.logEvent("editor_v2", category, null)
                                }
                            }
                        }
                    }

                    // Redo stores the applied effect after resetEffectTiming, while undo keeps
                    // previous as it was before the edit.
                    val actionEffect = applied.resetEffectTiming()
                    // When the current edit state is AddTransition, its data is stored in the
                    // snapshot next to the effect pair.
                    val transitionDataToRestore = (viewModel.getEditState() as? AddTransition)?.data
                    // Both handlers receive the stored snapshot and pass it to the matching
                    // viewModel apply method.
                    viewModel.addUndoableAction(
                        UndoRedoPair(
                            snapshot = Snapshot(
                                undoEffect = previous,
                                redoEffect = actionEffect,
                                transitionData = transitionDataToRestore
                            ),
                            undoHandler = { snapshot -> viewModel.undoEffectApply(snapshot) },
                            redoHandler = { snapshot -> viewModel.redoEffectApply(snapshot) }
                        )
                    )
                }

                // An empty uri resets the view state. Color, mask and visual ids post an edit
                // state holding selected, 2007 resets, and any other id leaves the state
                // unchanged.
                if (effectUri == Uri.EMPTY) {
                    viewModel.resetViewState()
                } else {
                    when (effectTypeId) {
                        1000 -> {
                            // postValue hands the value to the main thread, so observers see
                            // EditColor after this call returns.
                            editStateLive.postValue(EditColor(
                                color = selected,
                                replace = false
                            ))
                        }
                        1001 -> {
                            editStateLive.postValue(EditMask(
                                color = selected,
                                replace = false
                            ))
                        }
                        2001 -> {
                            editStateLive.postValue(EditVisualAction(
                                caption = selected,
                                replace = false
                            ))
                        }
                        2007 -> {
                            viewModel.resetViewState()
                        }
                        else -> {}
                    }
                }
            } else {
                // Cancel path: previous is restored or the selected item dropped, then the edit
                // state is moved out of its add or edit mode.
                val effectsManager = viewModel.editorManager
                val selected = effectsManager.selectedEffect
                if (previous != null) describeEffect(previous)
                if (selected != null) describeEffect(selected)
                when {
                    previous != null && selected != null -> {
                        // Attempt to restore previous effect:
                        when {
                            // A matching uuid means the selection is still previous itself, so
                            // there is nothing to restore.
                            previous.uuid == selected.uuid -> {
                                Log.d("VEV2EffectsManager", "Discard effect: no changes")
                            }
                            previous is VisualTimedEffect -> {
                                // Collect all effects except the selected:
                                var effects = effectsManager.collectEffects(true)
                                    .filter { it.stableUuid != selected.stableUuid }
                                // Re-compact indices:
                                effects = effects.compactTimelineIndices().toMutableList()

                                // Restore previous version:
                                effectsManager.registerEffect(previous, fixes = true)
                                // previous is appended after compaction, so compactTimelineIndices
                                // only processes the remaining effects; the attachToTimeline
                                // filter below can still leave previous out of the list while it
                                // stays registered and selected.
                                effects = effects + previous

                                // Keep only effects attached to the timeline:
                                effects = effects.filter { it.attachToTimeline }

                                // Update timeline:
                                effectsManager.updateEffectList(
                                    effects,
                                    initialUpdate = true,
                                    resetExport = true
                                )

                                // And select:
                                effectsManager.selectEffect(previous, true)
                            }
                            else -> {
                                // Any non-visual previous is left as is, and the selected item is
                                // kept too.
                                Log.w("VEV2EffectsManager", "Cannot restore previous effect: unknown type", null)
                            }
                        }
                    }
                    // With no selection, previous is put back only if it is a VisualTimedEffect
                    // whose parcel uuid is no longer in the stack, so an entry already present is
                    // not added twice; a null previous does nothing.
                    selected == null -> {
                        if (previous is VisualTimedEffect) {
                            if (effectsManager.effectsStack.findEffect(previous.parcelUuid.uuid) == null) {
                                // Restore previous version:
                                effectsManager.registerEffect(previous, fixes = false)

                                // Create list again:
                                val effects = effectsManager.buildEffectList(listOf(previous), true)

                                // Update timeline:
                                effectsManager.updateEffectList(
                                    effects,
                                    initialUpdate = false
                                )

                                // And select:
                                effectsManager.selectEffect(previous, true)
                            }
                        }
                    }
                    else -> {
                        // Reached when previous is null but something is selected; the selected
                        // item is removed because there is no earlier version to restore.
                        Log.d("VEV2EffectsManager", "Discard selected = ${describeEffect(selected)}")
                        effectsManager.removeEffect(selected)
                    }
                }

                // Add states end the edit by resetting the view, while Edit states reselect the
                // effect they hold so the selection matches the state.
                when (val action = viewModel.getEditState()) {
                    is AddColor,
                    is AddVisualAction,
                    is AddMaskAction,
                    is AddTransition -> {
                        viewModel.resetViewState()
                    }
                    is EditColor -> {
                        effectsManager.selectEffect(action.color, true)
                    }
                    is EditVisualAction -> {
                        effectsManager.selectEffect(action.caption, true)
                    }
                    is EditMask -> {
                        effectsManager.selectEffect(action.color, true)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Reselection runs as a coroutine in the view model's scope, so onEffectReselected may suspend
     * while this returns at once; EmptyCoroutineContext adds nothing beyond the scope's own
     * context.
     */
    override fun onEffectSelected(checkable: CheckableEffect) {
        with(editor) {
            val viewModel = viewModel
            viewModel.viewModelScope.launch(EmptyCoroutineContext) {
                viewModel.onEffectReselected(checkable)
            }
        }
    }

    /** The audio popup's row (AudioMenuAction makes this its listener): 0 add music, 1 voiceover. */
    override fun onItemClick(index: Int) = onPanelChanged(index)

    /**
     * Values other than 0 and 1 do nothing. Row 1 sets editStateLive through value, which LiveData
     * allows only on the main thread.
     */
    fun onPanelChanged(value: Int) {
        with(editor) {
            when (value) {
                0 -> {
                    requestTrack(false)
                }
                1 -> {
                    viewModel.editStateLive.value = VideoRecordMode.recordVoice
                }
            }
        }
    }

    /**
     * Only type id 2007 is handled: the chosen transition effect replaces every transition in the
     * current playlist, and any other type is ignored.
     */
    override fun onEffectChanged(effect: Effect, previous: TimelineItem?) {
        with(editor) {
            val effectTypeId = effect.typeId
            val effectApplication = effect.provider
            // 2007: transition effects
            if (effectTypeId == 2007) {
                // Transitions are enabled on the timeline for any non-empty provider, and this
                // runs before the empty check.
                binding.timelineContainer.setTransitionsEnabled(effectApplication !is EmptyTransitionProvider)

                val viewModel = viewModel
                val effectsManager = viewModel.editorManager

                // Apply the effect to all transitions:
                val transitions = viewModel.playlistLive.value?.transitions
                // Returning here skips logging, removal and the view reset, so existing
                // transitions stay when the playlist has none or is not loaded.
                if (transitions.isNullOrEmpty()) {
                    Log.w("VEV2VM", "Cannot apply transition to all: empty transitions!", null)
                    return
                }

                val effectUri = effect.effectUri
                // Logs only for a non-empty provider whose uri differs from previous's; when
                // previous is not a VisualTimedEffect, the comparison is against null, so it logs.
                if (effectApplication !is EmptyTransitionProvider && effectUri != (previous as? VisualTimedEffect)?.effectUri) {
                    viewModel.logEvent("editor_v2", EffectCategory.TRANSITION, EffectLogNames.resourceIdOf(effect))
                }

                // Remove existing transitions first:
                effectsManager.removeTransitions()

                // Existing transitions are removed in every case, so choosing
                // EmptyTransitionProvider leaves none, while this branch re-adds one per playlist
                // transition.
                if (effectApplication !is EmptyTransitionProvider) {
                    // Place new transitions one by one:
                    //    Remember new effects for undoable support:
                    val addedTransitions = mutableListOf<Pair<TransitionData, TimelineEffect>>()
                    for (transition in transitions) {
                        // The transition's uri is changed in place before placement, and the
                        // change stays even if placement then fails for it.
                        transition.effectUri = effectUri

                        // Each placement starts from seek position 0 with no requested timing,
                        // against the video found for this transition.
                        val playback = viewModel.timelineManager.createEffectPlacement(
                            effect = effect,
                            seekPositionMs = 0L,
                            video = viewModel.timelineManager.findVideoForTransition(transition),
                            requestedTiming = null
                        )
                        if (playback == null) {
                            // One message is posted per failed placement, so several failures post
                            // several messages.
                            viewModel.actionLive.postValue(viewModel.messageUnavailable)
                            // Something went wrong, continue with next effect:
                            continue
                        }

                        // Transitions the manager couldn't add are skipped without a message and
                        // left out of the undo batch.
                        val added = effectsManager.addTransitionEffect(effect, playback, viewModel.getVideoSize())
                                ?: continue
                        addedTransitions += Pair(transition, added)
                    }

                    // All added transitions share one undo entry, so undo and redo handle the
                    // batch as a single step; nothing added means no entry.
                    if (addedTransitions.isEmpty()) {
                        Log.w("VEV2VM", "Cannot add undo transitions: empty!", null)
                    } else {
                        viewModel.addUndoableAction(
                            UndoRedoPair(
                                snapshot = Snapshot(
                                    transitions = addedTransitions
                                ),
                                undoHandler = { snapshot -> viewModel.undoTransitionsApply(snapshot) },
                                redoHandler = { snapshot -> viewModel.redoTransitionsApply(snapshot) }
                            )
                        )
                    }
                }
                // The view state is reset after any 2007 change that passed the empty check,
                // including the empty-provider case.
                viewModel.resetViewState()
            }
        }
    }

    /**
     * Places effect on the timeline at an aligned position and plays its range, or posts a
     * type-specific message when no placement can be made.
     */
    override fun onEffectRemoved(effect: Effect, previous: TimelineItem?) {
        val typeId = effect.typeId
        // Transitions are placed without a previous item:
        val target = if (typeId == 2007) null else previous
        with (editor) {
            val viewModel = viewModel
            val transitionData = (viewModel.getEditState() as? AddTransition)?.data
            // Writes the effect's uri into the pending transition data in place before it is used
            // to find the video; transitionData is null when the state isn't AddTransition.
            transitionData?.effectUri = effect.effectUri
            // Alignment position is either the start of the previous effect, or whatever is the player position:
            val position = viewModel.getEffectStartMs(target)
            val video = viewModel.timelineManager.findVideoForTransition(transitionData)
            // addEffect runs only for a non-null placement, through also, and result keeps that
            // placement for the playback range below.
            val result = viewModel.timelineManager.createEffectPlacement(
                effect = effect,
                seekPositionMs = position,
                video = video,
                requestedTiming = target
            )?.also { placement ->
                viewModel.editorManager.addEffect(effect, placement, viewModel.getVideoSize(), target, true, null)
            }
            if (result == null) {
                // Color and mask ids get their own no-free messages, and every other type gets the
                // generic one.
                val unavailabilityMessage = when (typeId) {
                    1000 -> viewModel.messageNoFreeFilters
                    1001 -> viewModel.messageNoFreeMasks
                    else -> viewModel.messageUnavailable
                }
                viewModel.actionLive.postValue(unavailabilityMessage)
            } else {
                // Plays the new effect's range from the placement's start to its end.
                viewModel.playerStateHelper.updatePlayback(result.playbackStartMs, result.playbackEndMs, false)
            }

            // The edit state is read again after placement; in AddTransition the bottom controls,
            // when present, get the data with enabled set by whether the provider is non-empty.
            val userSelectedStateForTransition = viewModel.getEditState() as? AddTransition
            userSelectedStateForTransition?.also { state ->
                bottomControls?.setTransitionEnabled(state.data, effect.provider !is EmptyTransitionProvider)
            }
        }
    }
}
