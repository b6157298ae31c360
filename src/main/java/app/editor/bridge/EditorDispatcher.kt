/*
 * Adapts one object to several editor callback interfaces and forwards each call to `target`,
 * casting it to the type that call expects. The caller must set `target` to a type that fits the
 * method being invoked, or the cast throws. Effect callbacks branch on `kind`: 2 drives a
 * `VideoEditorFragment` and its view model, and any other value drives an
 * `ObjectEffectEditorFragment`. For kind 2, a coordinate change updates the drawable's render
 * transform, rebuilds the affected entries in the effects repository, and republishes the effects
 * set. It also launches an `EffectSyncTask` per changed effect on the background dispatcher. The
 * trim, timeline, recording, playback and colour callbacks read `target` as a template editor,
 * timeline container, music editor, player thread or camera fragment.
 */
package app.editor.bridge

import app.coordinates.applyTransform
import app.util3.groupCoordinates
import app.editor.ObjectEffectController
import app.editor.TextActionsHost
// The text actions' callback (EditorV2TextActionsView.actionCallback, which TemplateEditorFragment sets to this).
import app.editor7.EditorCallbacks as CaptionsBottomSheet
import android.util.Log
import android.util.Size
import android.view.View
import androidx.lifecycle.viewModelScope
import audio.TrackType
import blur.BlurDrawable
import camera.CameraFragment
import androidx.lifecycle.SharedSuspendLambda
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import app.stories.ConsumableValue
import app.stories.TextAlignment as TrimRange
import dispatchers.AppDispatchers
import app.editor6.EditorV1ViewModel
import app.editor6.VideoEditorFragment
import app.editor9.ObjectLayoutHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lookup.EffectLookup
import app.editor.dialogs.MusicEditorFragment
import music.StartRecordingTask
import app.captions4.ObjectEffectEditorFragment
import effects3.BlurEffect
import effects3.InteractionEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import app.editor.ui.PlayerStateHelper
import app.effects6.PlaybackState
import app.editor3.BasePlaybackViewModel
import video.player.VideoPlayer
import video.player.VideoPlayerThread
import video.player.restart
import recording.RecordingStarted
import recording.RecordingTooShort
import app.utils.CommonUtils
import app.util3.AppUtils
import tasks.EffectSyncTask
import editor2.TemplateEditorFragment
import editor.timeline.OffsetProvider
import editor.timeline.TimelineScaleListener

/**
 * Callback adapter whose behaviour is selected by [kind]; the callbacks are forwarded to [target].
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EditorDispatcher : CaptionsBottomSheet, ObjectEffectController,
    OffsetProvider, TextActionsHost, editor.TrimmerActionCallback, app.stories.ColorListener {
    /**
     * Fixed at construction; the effect callbacks test only for 2, so every other value takes
     * their else branch.
     */
    val kind: Int
    /**
     * Read again on every callback, so reassigning it redirects later calls; each method casts it
     * without a check, so null or a mismatched type throws `ClassCastException` or
     * `NullPointerException`.
     */
    var target: Any? = null

    // The fragment that holds this callback, as TrimmerView reads it (its actionCallback's owner): the target.
    val owner: Any? get() = target

    // TemplateEditorFragment's text actions callback (its controls' actionsView): the TemplateEditorFragment members
    // cast target; kind 0 is one no other creator or branch uses.
    constructor(fragment: TemplateEditorFragment) : this(fragment, 0)

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    private fun skipEffect(effect: ObjectEffect) {}

    private fun skipCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, flag: Boolean) {}

    private fun skipCoordinateUpdate(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, flag: Boolean) {}

    /**
     * `effectId` is ignored; only `isSelected` matters, and `INVISIBLE` keeps the start handle's
     * layout space while hiding it.
     */
    override fun updateSelection(effectId: Int?, isSelected: Boolean) {
        val fragment = target as TemplateEditorFragment
        fragment.binding().controls.startHandle.visibility = if (!isSelected) View.INVISIBLE else View.VISIBLE
    }

    override fun applyCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, isMatrix: Boolean) {
    }

    /**
     * The flag is stored before `refresh()` so that the controller redraws with the new state
     * rather than the previous one.
     */
    override fun setPlaying(playing: Boolean) {
        val fragment = target as TemplateEditorFragment
        val controller = fragment.viewModel().timeline.trimController
        controller.isPlaying = playing
        controller.refresh()
    }

    /**
     * Same store-then-refresh order as `setPlaying`, so the trim controller redraws with the new
     * range.
     */
    override fun applyRange(range: TrimRange) {
        val fragment = target as TemplateEditorFragment
        val controller = fragment.viewModel().timeline.trimController
        controller.trimRange = range
        controller.refresh()
    }

    /**
     * Kind 2 reads the view model as a property of `VideoEditorFragment`, while the other kinds
     * call `viewModel()` on `ObjectEffectEditorFragment`.
     */
    override fun getSurfaceSize(): Size {
        return when (kind) {
            2 -> (target as VideoEditorFragment).viewModel.surfaceSize()
            else -> (target as ObjectEffectEditorFragment).viewModel().surfaceSize()
        }
    }

    /**
     * Only kind 2 reacts: the new effect is selected with the flag true, the overlay is set to
     * state 100, and the selection is refreshed; other kinds ignore additions.
     */
    override fun onObjectAdded(effect: ObjectEffect) {
        when (kind) {
            2 -> {
                val fragment = target as VideoEditorFragment
                fragment.viewModel.selectEffect(effect, true)
                (fragment.binding!!.firstView as EditorOverlayView).setState(100)
                fragment.viewModel.refreshSelection()
            }
            else -> {}
        }
    }

    override fun reset() {}

    /**
     * `position` is ignored; `animate` alone decides whether the end handle is shown.
     */
    override fun updateTrim(position: Int, animate: Boolean) {
        val fragment = target as TemplateEditorFragment
        fragment.binding().controls.endHandle.visibility = if (!animate) View.INVISIBLE else View.VISIBLE
    }

    override fun updateCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams) {
        when (kind) {
            2 -> {
                val fragment = target as VideoEditorFragment
                (fragment.binding!!.firstView as EditorOverlayView).setState(100)
                val viewModel = fragment.viewModel
                val matrix = viewModel.transformMatrix
                val repository = viewModel.effectsRepository
                val effects = viewModel.effects
                // Grouped effects take the group path; everything else updates only the single
                // dragged effect.
                if (AppUtils.isGrouped(effect)) {
                    // Every grouped effect is moved along with the group
                    val groupParams = effect.groupCoordinates()
                    // Works on a copy of the published set so that observers see one assignment at
                    // the end; a null value starts from an empty set.
                    val updatedEffects = effects.value?.toMutableSet() ?: LinkedHashSet()
                    val current = effects.value
                    if (current != null) {
                        // Each effect that `isGrouped` accepts is repositioned from the dragged
                        // effect's group coordinates, not only members that share its group.
                        val grouped = current.filter { AppUtils.isGrouped(it) }
                        for (item in grouped) {
                            // Grouped effects are assumed to be `TextEffect`; any other grouped
                            // subtype fails this cast.
                            val textEffect = item as TextEffect
                            val uuid = textEffect.uuid
                            val timelineEffect = EffectLookup.findByUuid(repository.effectsStack(), uuid.uuid)
                            val drawable = timelineEffect?.effect as? EffectDrawable
                            // An item with no timeline entry, or whose entry is not an
                            // `EffectDrawable`, is skipped and keeps its old coordinates in the
                            // set.
                            if (drawable != null) {
                                // Maps the item's placement from the old group box into the new
                                // `params`, giving its own position, size, scale and rotation.
                                val itemParams = ObjectLayoutHelper.scaleInGroup(textEffect, groupParams, params)
                                val provider = drawable.renderParamsProvider as? QuadRenderParams
                                if (provider != null) {
                                    // The render transform changes only when the provider is a
                                    // `QuadRenderParams`; the model copy below is made either way.
                                    applyTransform(provider, itemParams.x, itemParams.y, itemParams.width,
                                        itemParams.height, itemParams.scale, itemParams.rotation, matrix)
                                }
                                val updated = textEffect.copy(coordinatesParams = itemParams,
                                    creationTimestampMs = System.currentTimeMillis())
                                // `Set.add` keeps an existing equal element, so the copy is
                                // removed first to make sure the new instance is the one stored.
                                updatedEffects.remove(updated)
                                updatedEffects.add(updated)
                                // The repository entry is rebuilt from the same drawable with the
                                // updated start and duration, both truncated to `Int`.
                                repository.remove(uuid.uuid)
                                repository.add(viewModel.createTimelineEffect(drawable,
                                    updated.startOnTimelineMs.toInt(), updated.effectDurationMs.toInt()))
                                // Fire and forget: the sync is not awaited, so the set below is
                                // published before any sync finishes.
                                viewModel.viewModelScope.launch(
                                    AppDispatchers.schedulers.background,
                                    block = EffectSyncTask(null, updated, viewModel, 7) as suspend CoroutineScope.() -> Unit
                                )
                            }
                        }
                    }
                    // Published once after the loop, so observers see every grouped item move
                    // together.
                    effects.value = updatedEffects
                } else {
                    val timelineEffect = EffectLookup.findByUuid(repository.effectsStack(), effect.uuid.uuid)
                    val drawable = timelineEffect?.effect as? EffectDrawable
                    if (drawable != null) {
                        val provider = drawable.renderParamsProvider as? QuadRenderParams
                        // The stored value is not changed here; a null value yields an empty set.
                        val currentEffects: Iterable<ObjectEffect> =
                            effects.value?.toMutableSet() ?: LinkedHashSet()
                        if (provider != null) {
                            applyTransform(provider, params.x, params.y, params.width, params.height,
                                params.scale, params.rotation, matrix)
                        }
                        // The old entry is dropped by uuid, so the replacement works even when the
                        // copy is not equal to the original.
                        val updatedEffects = currentEffects.filter { it.uuid != effect.uuid }.toMutableSet()
                        // Subtypes other than the four handled below keep the original effect, so
                        // only their drawable transform changes.
                        var updated: ObjectEffect = effect
                        if (effect is TextEffect) {
                            updated = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                        } else if (effect is StickerEffect) {
                            updated = effect.copy(coordinates = params, updatedAtMs = System.currentTimeMillis())
                        } else if (effect is InteractionEffect) {
                            updated = effect.copy(coordinates = params, updatedAtMs = System.currentTimeMillis())
                        } else if (effect is BlurEffect) {
                            val blur = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                            updated = blur
                            CommonUtils.recalculateBlur(blur.mask, blur.bounds, blur.area)
                        }
                        updatedEffects.remove(updated)
                        updatedEffects.add(updated)
                        // A blur keeps its repository entry; it is invalidated and updated in
                        // place. Other effects are removed and re-added with a fresh timeline
                        // effect.
                        if (updated is BlurEffect) {
                            val timelineBlur = repository.effectsById.find(updated.uuid.uuid)
                            if (timelineBlur != null) {
                                val blurEffect = timelineBlur.effect
                                if (blurEffect is BlurDrawable) {
                                    blurEffect.invalidate()
                                    repository.update(timelineBlur)
                                }
                            }
                        } else {
                            repository.remove(effect.uuid.uuid)
                            repository.add(viewModel.createTimelineEffect(drawable,
                                updated.startOnTimelineMs.toInt(), updated.effectDurationMs.toInt()))
                        }
                        viewModel.viewModelScope.launch(
                            AppDispatchers.schedulers.background,
                            block = EffectSyncTask(null, updated, viewModel, 7) as suspend CoroutineScope.() -> Unit
                        )
                        // Publishes after the sync launch; if no drawable was found, the set is
                        // left untouched.
                        effects.value = updatedEffects
                    }
                }
                // Runs on both paths, including when no drawable was found and nothing changed.
                fragment.viewModel.refreshSelection()
            }
            else -> {
                // Outside kind 2, the view model owns the change: a group moves as a whole, and a
                // single effect is replaced by `updateEffect`.
                val viewModel = (target as ObjectEffectEditorFragment).viewModel()
                if (AppUtils.isGrouped(effect)) {
                    viewModel.moveGroup(effect.groupCoordinates(), params)
                } else {
                    // `InteractionEffect` and unknown subtypes produce null here and are ignored,
                    // unlike in the kind 2 branch.
                    val updated: ObjectEffect? = if (effect is TextEffect) {
                        effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                    } else if (effect is StickerEffect) {
                        effect.copy(coordinates = params, updatedAtMs = System.currentTimeMillis())
                    } else if (effect is BlurEffect) {
                        val blur = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                        CommonUtils.recalculateBlur(blur.mask, blur.bounds, blur.area)
                        blur
                    } else {
                        null
                    }
                    if (updated != null) {
                        viewModel.updateEffect(updated)
                    }
                }
            }
        }
    }

    /**
     * Kind 2 routes by subtype. A sticker opens its editor without pausing playback. Text sets
     * overlay state 106 first. An interaction pauses and opens through the host activity. A blur
     * pauses, attaches the overlay surface, and opens with the fragment's video ranges. Any other
     * value, null included, pauses and is passed to `editEffect`.
     */
    override fun onObjectSelected(effect: ObjectEffect?) {
        when (kind) {
            2 -> {
                val fragment = target as VideoEditorFragment
                if (effect is StickerEffect) {
                    fragment.openEditor(StickerEffect::class, effect)
                } else if (effect is TextEffect) {
                    (fragment.binding!!.firstView as EditorOverlayView).setState(106)
                    fragment.openEditor(TextEffect::class, effect)
                } else if (effect is InteractionEffect) {
                    fragment.viewModel.pausePlayback()
                    (fragment.binding!!.firstView as EditorOverlayView).setState(106)
                    val host = fragment.host
                    // Without a host the interaction editor is not opened, but playback stays
                    // paused and the overlay state is already 106.
                    if (host != null) {
                        (host as VideoCreationActivity).openInteractionEditor(effect)
                    }
                } else if (effect is BlurEffect) {
                    fragment.viewModel.pausePlayback()
                    val viewModel = fragment.viewModel
                    // The surface is attached before the blur editor opens, so the view model
                    // renders into the overlay's holder.
                    viewModel.attachSurface((fragment.binding!!.firstView as EditorOverlayView).surfaceHolder)
                    val host = fragment.host
                    if (host != null) {
                        val session = fragment.videoRanges
                        (host as VideoCreationActivity).openBlurEditor(session, effect)
                    }
                } else {
                    fragment.viewModel.pausePlayback()
                    fragment.viewModel.editEffect(effect)
                }
            }
            else -> {
                val fragment = target as ObjectEffectEditorFragment
                // While a fragment tagged `TextStyleBottomSheet` is present, selection changes are
                // ignored; otherwise a null effect clears the selection.
                if (fragment.requireActivity().supportFragmentManager.findFragmentByTag("TextStyleBottomSheet") == null) {
                    if (effect != null) {
                        fragment.viewModel().selectEffect(effect)
                    } else {
                        fragment.viewModel().clearSelection()
                    }
                }
            }
        }
    }

    // The board's tap (BoardView and its gesture handler call ObjectEffectController.onObjectRemoved):
    // a tap on an effect edits it; a tap on no effect (null) leaves the selection and editing as they are.
    override fun onObjectRemoved(effect: ObjectEffect?) {
        if (effect != null) {
            onObjectEdited(effect)
        }
    }

    /**
     * Kind 2 sets overlay state 107 and starts editing before the effect is handed to
     * `editEffect`. Other kinds only select the effect, behind the same `TextStyleBottomSheet`
     * guard used in `onObjectSelected`.
     */
    fun onObjectEdited(effect: ObjectEffect) {
        when (kind) {
            2 -> {
                val fragment = target as VideoEditorFragment
                (fragment.binding!!.firstView as EditorOverlayView).setState(107)
                fragment.viewModel.startEditing()
                fragment.viewModel.editEffect(effect)
            }
            else -> {
                val fragment = target as ObjectEffectEditorFragment
                if (fragment.requireActivity().supportFragmentManager.findFragmentByTag("TextStyleBottomSheet") == null) {
                    fragment.viewModel().selectEffect(effect)
                }
            }
        }
    }

    /**
     * `target` must be a `TimelineVideoContainerV2View`. The method walks from its callback to
     * that callback's layout, then to the layout's callback, and returns that callback's
     * `aspectRatio`. If either callback is null the result is 1.25; the layout cast itself is not
     * checked.
     */
    override fun getOffset(): Float {
        val actionCallback = (target as TimelineVideoContainerV2View).actionCallback
        if (actionCallback != null) {
            val containerCallback =
                ((actionCallback as TimelineScaleListener).layout as TimelineContainerV2View).actionCallback
            if (containerCallback != null) {
                return containerCallback.aspectRatio
            }
        }
        return 1.25f
    }

    override fun seekTo(timeMs: Int, isFinished: Boolean) {}

    override fun onStart() {}

    override fun setPosition(position: Int) {}

    /**
     * Recording needs at least 100 ms left on the timeline. For example, with duration 10000 and
     * position 9950 the remainder is 50, so an error event is posted and nothing else changes; a
     * null position counts as 0.
     */
    fun startVoiceRecording() {
        val viewModel = (target as MusicEditorFragment).viewModel
        val position = viewModel.positionMs.value
        val startMs = position ?: 0
        val remainingMs = viewModel.durationMs - startMs
        if (remainingMs < 100L) {
            viewModel.errorEvents.value = ConsumableValue(RecordingTooShort)
            return
        }
        // The position is read again rather than reusing `startMs`, with the same null-to-zero
        // rule.
        val currentPosition = viewModel.positionMs.value
        viewModel.recordingStartMs = currentPosition ?: 0
        viewModel.setRecording(true)
        viewModel.reportAction("editor", TrackType.VOICE, null)
        // The recording flag and the report are set before the task is launched; playing state and
        // the started event follow at once without waiting for the task.
        viewModel.viewModelScope.launch(
            AppDispatchers.schedulers.background,
            block = StartRecordingTask(null, viewModel, 0)
        )
        viewModel.setPlayingState(true, false)
        // The event carries `startMs` from the first read, which is the value the length check
        // used.
        viewModel.recordingEvents.value = ConsumableValue(RecordingStarted(true, startMs))
    }

    /**
     * `target` must be a `VideoPlayerThread`; the player's state listener is dispatched by its own
     * `kind` and `target`. Kind 1 stops the playing state on `FINISHED` and refreshes progress on
     * every state. Kind 3 reacts only to `FINISHED`. Kind 4 forwards every state.
     */
    fun onPlaybackStateChanged(state: PlaybackState) {
        val player = (target as VideoPlayerThread).videoPlayer
        val listener = player.stateListener
        if (listener != null) {
            when (listener.kind) {
                1 -> {
                    val viewModel = listener.target as BasePlaybackViewModel
                    if (state == PlaybackState.FINISHED) {
                        viewModel.setPlayingState(false, false)
                    }
                    viewModel.refreshProgress()
                }
                3 -> if (state == PlaybackState.FINISHED) {
                    Log.d("VEV2PlayerStateHelper", "Video playback finished")
                    (listener.target as PlayerStateHelper).isPlaying.postValue(false)
                }
                4 -> {
                    // The player thread reports; the view model's observers run on the main thread.
                    val playbackState = (listener.target as EditorV1ViewModel).playbackState
                    playbackState.postValue(state)
                }
                else -> {}
            }
        }
        // Runs whether or not a listener exists. A finished player is restarted with the same
        // config, without auto-play and with its state reset, so it is ready to replay.
        if (state == PlaybackState.FINISHED) {
            player.restart(playWhenReady = false, resetState = true, config = player.playbackConfig)
        }
    }

    /**
     * `Int.toHexString` gives eight lowercase digits, and dropping the first two removes the alpha
     * byte; for example, 0xFF3366CC gives "ff3366cc", which becomes "#3366cc".
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onColorSelected(color: Int) {
        val fragment = target as CameraFragment
        val viewModel = fragment.viewModel
        val imageLoading = fragment.imageLoading()
        // Drop the alpha byte of the ARGB value
        val hexColor = "#" + color.toHexString().substring(2)
        // The camera state is captured at selection time and handed to the coroutine, which runs
        // on the scope's default dispatcher because none is given.
        val cameraState = viewModel.stateStore.current()
        viewModel.viewModelScope.launch(
            block = SharedSuspendLambda(viewModel, cameraState, hexColor, imageLoading, 9) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onDone() {}

    override fun updateMarker(position: Int, isFinal: Boolean) {}
}
