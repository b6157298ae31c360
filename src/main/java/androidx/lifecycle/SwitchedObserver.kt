/*
 * Routes each LiveData change to one of eleven handlers, picked by the integer kind given at
 * construction, after casting the untyped target and value to what that handler expects. Kind 0
 * forwards values into a coroutine producer channel and kind 10 into a plain function. The other
 * kinds update their own target: a timeline index, effect and AR layout lists, cover-image
 * loading, caption playback, export results, camera picture-in-picture, a music track dialog, or
 * trimmer video size. Branches share no state, and a target or value of the wrong type fails with
 * ClassCastException at the cast.
 */
package androidx.lifecycle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.Range
import android.webkit.URLUtil
import app.camera.ar.CameraArEffectHandler
import app.camera.ar.PipLayout
import camera.CameraViewModel
import app.editor.ui.CaptionsViewModel
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.circliva.circliva.R
import app.editor9.IdleState as CoverIdleState
import app.editor9.ToolbarHiddenState
import app.editor9.ToolbarShownState
import app.editor9.UriSuccess
import app.cover.CoverImageFragment
import app.handlers.Cancelled as EditorIdleState
import app.handlers.EditorState
import app.handlers.ExportVideo
import app.editor.LambdaDispatcher
import app.editor3.EditorListener
import app.editor3.TimelineBaseViewModel
import app.gallery3.EffectsViewModel
import app.export.ErrorState
import app.export.ExportEvent
import app.export.ExportProgress
import app.export.ExportRequest
import app.export.ExportedSuccess
import app.export.IdleState
import app.export.StoppedState
import navigation.findCurrentFragment
import app.musicui.descriptionText as labelFor
import app.gallery3.CheckableData
import app.files.ListUtils
import app.overlay.PiPParamsComposition as PipParams
import captions.PlayableSegment
import app.captions4.CaptionsProcessor
import app.result.EffectSuccess
import app.result.ErrorResult
import app.result.Result2
import app.speech.Caption
import app.stories.ConsumableValue
import app.editor.dialogs.EditTrackDialog
import trim.TrimLayoutListener
import trimmer.TrimmerFragment
import app.ui.AppUi
import java.util.Objects
import kotlin.math.roundToInt

/**
 * The kind and target must be paired by the caller: kind fixes both the target's class and the
 * value type each change must carry, and every kind outside 0 to 10 is handled by the trimmer
 * branch at the end.
 */
class SwitchedObserver(val target: Any, val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // trySend never suspends; if the channel is full or closed the value is dropped, and
            // the returned result is not checked.
            0 -> {
                (target as kotlinx.coroutines.channels.ProducerScope<Any?>).trySend(value)
            }
            1 -> {
                val viewModel = target as TimelineBaseViewModel<*>
                // The value arrives as an Int and is widened to Long so it can be compared with
                // playbackPositionMs.
                val positionMs = (value as Int).toLong()
                // Example: with playbackPositionMs 500, currentTimeSec 3 and an incoming 700, the
                // condition holds and the index becomes 3, taken from currentTimeSec rather than
                // from the incoming value.
                if (positionMs >= viewModel.playbackPositionMs &&
                    positionMs != viewModel.currentTimeSec
                ) {
                    viewModel.timelineIndexData.value = viewModel.currentTimeSec.toInt()
                }
                // Runs on every change, whether or not the index was written.
                viewModel.updateLoadingState()
            }
            2 -> {
                val vm = target as EffectsViewModel
                // Only the two Result2 subtypes are handled; any other subtype throws
                // NoWhenBranchMatchedException.
                when (val result = value as Result2) {
                    is EffectSuccess<*> -> vm.setEffects(result.data as List<Nothing>)
                    is ErrorResult -> vm.publish()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                val effectHandler = target as CameraArEffectHandler
                when (val result = value as Result2) {
                    is EffectSuccess<*> -> {
                        // The same list is handed to setEffects and also kept as effectRepository.
                        val effects = result.data as List<ArEffect>
                        effectHandler.setEffects(effects)
                        effectHandler.effectRepository = effects


                        // The live layout list is taken by reference here and is cleared and
                        // rebuilt further down.
                        val layouts = effectHandler.layoutList

                        // The first effect with this exact name is cached, or null when there is
                        // none.
                        val beautyMask = effects.firstOrNull { effect ->
                            effect.name == "BeautyBGEffects"
                        }
                        effectHandler.cachedEffect = beautyMask

                        val newSDK = effectHandler.beautyState
                        // Left null whenever beautyState is null or lacks background separation,
                        // even if the list holds a background effect.
                        effectHandler.backgroundEffect = effects.firstOrNull { effect ->
                            effect.isBackgroundEffectForLayouts() && newSDK?.supportsBgSeparation == true
                        }

                        // A null name skips auto-start, leaving effectFlow untouched.
                        val maskName = effectHandler.stateTracker.autoStartMask
                        if (maskName != null) {
                            // Only an effect whose uri is not a network URL and whose name matches
                            // can auto-start.
                            val autoStartMask = effects.firstOrNull { effect ->
                                !URLUtil.isNetworkUrl(
                                    Uri.parse(effect.uri).toString()
                                ) && effect.name == maskName
                            }
                            if (autoStartMask != null) {
                                val defaultState = effectHandler.effectFlow
                                // Retry until the new mask replaces whatever value is current
                                while (true) {
                                    val current = defaultState.value
                                    if (defaultState.compareAndSet(current, autoStartMask)) {
                                        break
                                    }
                                }
                            } else {
                                // No matching local effect: a warning is logged and effectFlow
                                // keeps its current value.
                                Log.w(
                                    "CameraAREffectHandler",
                                    "Cannot auto start mask with name = $maskName!"
                                )
                            }
                        }

                        // The list is rebuilt from scratch, with cafPhase2 always as the first
                        // entry.
                        layouts.clear()
                        layouts.add(effectHandler.cafPhase2)
                        // Keeps typeId 1001 effects but drops the beauty mask and background
                        // effects, so those never show up as layouts.
                        val layoutEffects: List<ArEffect> = effects.filter { effect ->
                            effect.typeId == 1001
                        }.filter { layout -> layout.name != "BeautyBGEffects" && !layout.isBackgroundEffectForLayouts() }

                        layouts.addAll(
                            ListUtils.resolveItems(
                                layoutEffects,
                                effectHandler.renderDispatcher.effectNames,
                                true,
                                LambdaDispatcher(24)
                            )
                        )
                        // Called in both result branches, so observers always receive a layout
                        // list; on error it is whatever the list held before.
                        effectHandler.publishLayouts()
                    }
                    is ErrorResult -> {
                        // The exception is wrapped in a ConsumableValue for whoever observes
                        // unusedLive.
                        effectHandler.unusedLive.value = ConsumableValue(result.exception)
                        effectHandler.publishLayouts()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                val frame = target as CoverImageFragment
                // The consumed content may be null, which the null branch only logs.
                val consumed = (value as ConsumableValue<Any?>).consume()

                when (consumed) {
                    is UriSuccess -> {
                        frame.setLoading(false)
                        val callback = frame.callback
                        if (callback != null) {
                            val activity = callback as VideoCreationActivity
                            activity.viewModel.mediaHolder.media?.coverUri = consumed.uri
                            activity.startExport()
                        }
                    }
                    is ToolbarShownState -> {
                        // This state turns the loading indicator on; idle turns it off.
                        frame.setLoading(true)
                    }
                    is CoverIdleState -> {
                        frame.setLoading(false)
                    }
                    is ToolbarHiddenState -> {
                        // Treated as failure: loading stops and an error snackbar is shown;
                        // binding!! throws if the view binding is already gone.
                        frame.setLoading(false)
                        AppUi.showSnackbar(
                            R.string.err_cover_image,
                            frame.binding!!.layout
                        )
                    }
                    null -> Log.w("CoverFragment", "Unhandled state - null")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            5 -> {
                val vm = target as CaptionsViewModel
                // The Long position is narrowed to Int milliseconds for comparing against caption
                // bounds.
                val positionMs2 = (value as Long).toInt()
                val currentCaption2 = vm.currentCaption

                val currentPlayableSegmentLiveData = vm.currentSegmentIndex
                val currentPlayableSegm = currentPlayableSegmentLiveData.value

                // With no current caption the segment under the playhead is looked up; with one,
                // playback is held to that caption's end.
                if (currentCaption2 == null) {
                    val captions: List<CheckableData<*>> = vm.captionSegmentItems.value ?: emptyList()
                    val newPlayableSegment: PlayableSegment? = if (captions.isNotEmpty()) {
                        // Position 0 always maps to segment 0 with a false flag, without scanning.
                        if (positionMs2 == 0) {
                            PlayableSegment(0, false)
                        } else {
                            var foundSegment: PlayableSegment? = null
                            // The first caption whose inclusive range holds the position wins.
                            // With captions 0–1000 and 1000–2000 and position 1000, index 0 is
                            // chosen. The flag is the inverse of the last item's checked state,
                            // not the matched one's.
                            for ((index, segmentRef) in captions.withIndex()) {
                                val caption = segmentRef.data as Caption
                                if (caption.startMs <= positionMs2 && caption.endMs >= positionMs2) {
                                    val lastCaptionChecked = vm.captionSegmentItems.value?.lastOrNull()?.checked ?: false
                                    foundSegment = PlayableSegment(
                                        index, !lastCaptionChecked,
                                    )
                                    break
                                }
                            }
                            foundSegment
                        }
                    } else {
                        null
                    }

                    // Written only on a real change, judged by PlayableSegment equality; when no
                    // caption matches, the previous segment stays.
                    if (newPlayableSegment != null && currentPlayableSegm != newPlayableSegment) {
                        newPlayableSegment.toString()
                        Objects.toString(currentPlayableSegm)
                        currentPlayableSegmentLiveData.value = newPlayableSegment
                    }
                }
                else {
                    // Example: caption end 4000 and position 4020 pause playback and seek back to
                    // 4000; exactly 4000 only pauses.
                    val currentCap = currentCaption2.endMs.toInt()
                    if (positionMs2 == currentCap)
                        vm.setPlaying(false)
                    if (positionMs2 > currentCap) {
                        vm.setPlaying(false)
                        vm.seekToCaption(currentCap)
                    }
                }
            }
            6 -> {
                val activity = target as VideoCreationActivity
                val newExport = value as ExportEvent
                // Null when the current fragment is not an EditorListener, in which case every
                // listener call below is skipped.
                val state = activity.findCurrentFragment() as? EditorListener
                // Read before updateEditorState, so the ExportVideo checks below test the state
                // from before this event.
                val currentState = activity.editorStateObserver.getValue(activity,
                    VideoCreationActivity.delegatedProperties[0]) as EditorState

                when (newExport) {
                    is ExportProgress -> {
                        // onReset fires only on the first progress event after a non-progress
                        // status, because lastExportStatus is updated at the end of this branch.
                        activity.updateEditorState(ExportVideo(newExport.percentage))
                        if (activity.lastExportStatus !is ExportProgress) {
                            state?.onReset()
                        }
                    }
                    is ExportedSuccess -> {
                        // The links from the export_output bundle are only logged.
                        val output =
                            newExport.additionalExportData.getBundle("export_output")
                        val links = output?.getParcelableArray("links")?.toList()

                        Log.d("VideoCreationActivity", "Exported links $links")

                        activity.updateEditorState(EditorIdleState.INSTANCE)
                        activity.shareContract.value

                        // The success event is returned as the activity result with RESULT_OK
                        // before deciding whether to finish.
                        val result = Intent().apply {
                            putExtra("EXTRA_EXPORTED_SUCCESS", newExport)
                        }
                        activity.setResult(Activity.RESULT_OK, result)

                        // Follow-up runs only if an export was in progress: drafts are saved, then
                        // the activity finishes when currentExport is an ExportRequest, or editing
                        // goes on via onSave.
                        if (currentState is ExportVideo) {
                            with(activity.viewModel) {
                                draftsSaved.trigger()

                                if (currentExport is ExportRequest) {
                                    Log.d("VideoCreationActivity",
                                        "Export completed successfully -> FINISH")
                                    activity.finish()
                                } else {
                                    Log.d("VideoCreationActivity",
                                        "Export completed successfully -> PROCEED EDITING")
                                    state?.onSave()
                                }
                            }
                        }
                    }
                    is ErrorState -> {
                        // Errors return the editor to idle and show the error type's message; busy
                        // is cleared only if an export was running.
                        activity.updateEditorState(
                            EditorIdleState.INSTANCE
                        )
                        AppUi.showSnackbar(newExport.type.messageRes, activity.binding.footerView)
                        if (currentState is ExportVideo) {
                            state?.setBusy(false)
                        }
                    }
                    is StoppedState -> {
                        // Stopping is handled like an error but shows no snackbar.
                        activity.updateEditorState(
                            EditorIdleState.INSTANCE
                        )
                        if (currentState is ExportVideo) {
                            state?.setBusy(false)
                        }
                    }
                    is IdleState -> {
                        // Same handling as the stopped state.
                        activity.updateEditorState(
                            EditorIdleState.INSTANCE
                        )
                        if (currentState is ExportVideo) {
                            state?.setBusy(false)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // Stored after handling so the next event can compare with this one.
                activity.lastExportStatus = newExport
            }
            7 -> {
                val viewModel2 = target as CameraViewModel
                val list = value as List<CheckableData<*>>
                // When a video is loaded the checked PipLayout supplies the params; otherwise the
                // composition is reset to DEFAULT.
                val isVideoLoaded = viewModel2.isVideoLoaded()
                val cameraHolder = viewModel2.cameraHolder
                if (isVideoLoaded) {
                    // With no checked item, or data that is not a PipLayout, nothing is changed or
                    // sent.
                    val currentLayout = list.find { it.checked }?.data as PipLayout?
                    if (currentLayout != null) {
                        val params = currentLayout.sourceType()
                        val camera = cameraHolder.camera()
                        camera.pipComposition = params
                        // A null handler skips the message, but pipComposition has already been
                        // assigned.
                        val handler = camera.getHandler()
                        // Message 23 hands the new PiP params to the camera thread
                        handler?.sendMessage(handler.obtainMessage(23, camera.pipComposition))
                    }
                } else {
                    val camera = cameraHolder.camera()
                    camera.pipComposition = PipParams.DEFAULT
                    val handler = camera.getHandler()
                    handler?.sendMessage(handler.obtainMessage(23, camera.pipComposition))
                }
            }
            8 -> {
                val trackDialog = target as EditTrackDialog
                // A null effect is ignored entirely.
                val newEffect = value as EditorMusicEffect?
                if (newEffect != null) {
                    trackDialog.binding.titleView.text = newEffect.labelFor()
                    // The trim range is initialised only while the trimmer is disabled, so a later
                    // effect does not overwrite it.
                    if (!trackDialog.binding.trimmerContainer.trimmerEnabled) {
                        val trimOffsetMs = newEffect.startOnSourceMs
                        // This is the trim end in source time. Example: start 2000, duration 5000
                        // and source 20000 give ratios 0.1 and 0.35.
                        val trimDurationMs =
                            trimOffsetMs + newEffect.normalSpeedEffectDurationMs

                        val trimmer = trackDialog.binding.trimmerContainer

                        val selectedEffect = trackDialog.viewModel.selectedClip.value
                        // A source of 20000 ms gives a minimum range ratio of 100 / 20000 = 0.005;
                        // sources of 100 ms or less, or no selected clip, leave it 0.
                        val source = 100L
                        var minRequiredDuration = 0f
                        if (selectedEffect != null) {
                            if (source < selectedEffect.sourceDurationMs) {
                                minRequiredDuration =
                                    source.toFloat() / selectedEffect.sourceDurationMs
                            }
                        }

                        val startPosition =
                            trimOffsetMs.toFloat() / newEffect.sourceDurationMs

                        val endPosition =
                            trimDurationMs.toFloat() / newEffect.sourceDurationMs

                        val range = Range(startPosition, endPosition)
                        val trimmerBinding = trimmer.binding
                        // If the trimmer is already measured the range is applied at once and the
                        // trimmer marked enabled.
                        if (trimmer.isLaidOut && !trimmer.isLayoutRequested) {
                            trimmerBinding.trimmerView.setMinRangeRatio(minRequiredDuration)
                            trimmerBinding.trimmerView.setTrimPositionsRatio(range)
                            trimmer.trimmerEnabled = true
                        } else {
                            // Apply the trim range once the view has been measured
                            trimmer.addOnLayoutChangeListener(
                                TrimLayoutListener(trimmer, minRequiredDuration, range)
                            )
                        }
                    }


                    // The player is reloaded only when the play URI or equalizer filter graph
                    // differs from the previous effect, which is null on the first call.
                    if (trackDialog.effect?.playUri != newEffect.playUri || trackDialog.effect?.equalizerEffect?.filterGraph != newEffect.equalizerEffect?.filterGraph) {
                        val vm = trackDialog.viewModel
                        val controller = vm.trimRangeController
                        // The player is paused, released if it still reports playing, then given
                        // the new source.
                        controller.pause()
                        if (controller.player?.isPlaying == true) {
                            controller.release()
                        }
                        controller.setSource(trackDialog.requireContext().applicationContext, newEffect)
                        if (trackDialog.binding.trimmerContainer.trimmerEnabled) {
                            vm.onTrimRangeChanged(trackDialog.binding.trimmerContainer.getRangePositionsProgress())
                            // Progress is a percentage. Example: 25.4 rounds to 25, and with a
                            // 60000 ms source the seek goes to 25 * 60000 / 100 = 15000 ms.
                            controller.player?.seekTo(trackDialog.binding.trimmerContainer.getPlayerPositionProgress().roundToInt() * controller.sourceDurationMs / 100)
                        }
                        controller.play()
                    }

                    // Without wave data the waveform view and background are left as they were.
                    newEffect.waveData?.let { waveData ->
                        val durationMs = newEffect.sourceDurationMs
                        val soundWaveView = trackDialog.binding.trimmerContainer.binding.soundWaveView
                        soundWaveView.waveformSource = waveData
                        soundWaveView.bufferedMs = durationMs
                        soundWaveView.durationMs = durationMs
                        soundWaveView.positionMs = 0L
                        // Re-post the redraw so only the latest wave data is drawn
                        val redraw = soundWaveView.redrawTask
                        soundWaveView.removeCallbacks(redraw)
                        soundWaveView.post(redraw)
                        // Voice effects get the voice background and every other type the music
                        // one.
                        trackDialog.binding.trimmerContainer.setCustomBackground(
                            when (newEffect.type) {
                                MusicEffectType.VOICE -> R.drawable.bg_timeline_voice
                                else -> R.drawable.bg_timeline_music
                            }
                        )
                    }

                    // Stored last so the comparison above always sees the previous effect.
                    trackDialog.effect = newEffect
                }
            }
            9 -> {
                val captionsProcessor = target as CaptionsProcessor
                // Mirrors the captions view-model branch for CaptionsProcessor, with the position
                // already an Int.
                val positionMs2 = value as Int

                val selectedCaption = captionsProcessor.selectedStyle
                val currentPlayableSegm = captionsProcessor._playableSegment.value

                if (selectedCaption == null) {
                    val captions: List<CheckableData<*>> = captionsProcessor.checkableCaptions.value ?: emptyList()
                    val newPlayableSegment: PlayableSegment? = if (captions.isNotEmpty()) {
                        // Position 0 maps straight to segment 0 with a false flag.
                        if (positionMs2 == 0) {
                            PlayableSegment(0, false)
                        } else {
                            var foundSegment: PlayableSegment? = null
                            // First caption whose inclusive range covers the position is chosen;
                            // the flag inverts the last item's checked state.
                            for ((index, segmentRef) in captions.withIndex()) {
                                val caption = segmentRef.data as Caption
                                if (caption.startMs <= positionMs2 && caption.endMs >= positionMs2) {
                                    val lastCaptionChecked = captionsProcessor.checkableCaptions.value?.lastOrNull()?.checked ?: false
                                    foundSegment = PlayableSegment(
                                        index, !lastCaptionChecked,
                                    )
                                    break
                                }
                            }
                            foundSegment
                        }
                    } else {
                        null
                    }

                    // Updated only when the segment differs; a position outside every caption
                    // keeps the old one.
                    if (newPlayableSegment != null && currentPlayableSegm != newPlayableSegment) {
                        Log.d("CaptionsProcessor", "Playable segment is changed: position = $positionMs2 ms, new = $newPlayableSegment, previous = $currentPlayableSegm")
                        captionsProcessor._playableSegment.value = newPlayableSegment
                    }
                } else {
                    // Reaching the selected caption's end pauses; passing it also seeks back to
                    // that end.
                    val currentCaption = selectedCaption.endMs.toInt()
                    if (positionMs2 == currentCaption)
                        captionsProcessor.setPlaying(false)
                    if (positionMs2 > currentCaption) {
                        captionsProcessor.setPlaying(false)
                        captionsProcessor.seekToCaption(currentCaption)
                    }
                }
            }
            10 -> {
                // Kind 10 hands the raw value to a plain function.
                val callback = target as (Any?) -> Unit
                callback.invoke(value)
            }
            else -> {
                // Any unlisted kind lands here. The checked AspectSettings and the resolution flag
                // set the player's video size; with no checked aspect or a null player nothing
                // changes.
                val list = value as List<CheckableData<*>>
                val trimmer = target as TrimmerFragment
                val currentAspect = list.find { it.checked }?.data as AspectSettings?
                currentAspect?.let {
                    val config = trimmer.featureFlags.resolution
                    val size = trimmer.clipFactory.resolveSize(config, it.aspectRatio)
                    trimmer.videoPlayer?.setVideoSize(size)
                }
            }
        }
    }
}
