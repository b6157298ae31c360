package app.editor.bridge

import app.coordinates.applyTransform
import app.util3.groupCoordinates
import app.editor.ObjectEffectController
import app.editor.TextActionsHost
// The text actions' callback (EditorV2TextActionsView.actionCallback, which TemplateEditorFragment sets to this).
import app.editor7.EditorCallbacks as CaptionsBottomSheet
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x0_2
import audio.TrackType
import billing.BillingResult
import blur.BlurDrawable
import callbacks.CallbackStub
import camera.CameraFragment
import app.stories.RecordingSpeed
import channels.MessageChannel
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.fenriro.sdk.core.effects.o_2
import com.fenriro.sdk.core.effects.s_2
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import app.stories.ConsumableValue
import app.stories.IndexChangeListener
import app.stories.TextAlignment as TrimRange
import dispatchers.AppDispatchers
import cropping.CropStateListener
import kotlinx.coroutines.CoroutineDispatcher as BackgroundDispatcher
import app.editor7.CropVideoFragment
import editing.TimelineCallback
import app.editor6.EditorV1ViewModel
import app.editor6.VideoEditorFragment
import app.editor9.CropRepository
import app.editor9.ObjectLayoutHelper
import encoding.EncodeOptions
import encoding.FileEncoder
import errors.Failures
import events.SyncEvent
import failures.ClearFailure
import futures.FutureResolver
import helpers.CallbackAdapter
import app.files.ListUtils
import holders.ValueHolder
import io.flutter.plugin.platform.c_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.TreeMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import loading.LoaderFactory
import loading.MultiLoaderFactory
import loading.ResourceIdLoader
import loading.ResourceModelLoader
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
import options.MutableOptionsBundle
import options.OptionsBundle
import overlay.OverlayClickListener
import app.editor.ui.PlayerStateHelper
import app.effects6.PlaybackState
import app.editor3.BasePlaybackViewModel
import video.player.VideoPlayer
import video.player.VideoPlayerThread
import video.player.restart
import plugin.PluginError
import plugin.PluginResult
import plugin.ResultReplies
import purchases.ChannelReply
import purchases.PurchaseCallbackApi
import purchases.PurchasesResponse
import recording.RecordingStarted
import recording.RecordingTooShort
import app.audio2.Releasable
import release.ReleaseCallback
import requests.EventListener
import requests.PendingRequest
import results.ResultCallback
import sessions.SessionHolder
import app.utils.CommonUtils
import state.ContextHolder
import store.Completer
import store.Data
import store.Final
import store.OverlayActionRouter
import store.ReadException
import store.State
import store.StoreCallback
import store.UnInitialized
import app.util3.AppUtils
import sync.RequestDispatcher
import sync.SyncClient
import targets.TargetConfig
import editor2.TemplateEditorFragment
import textviews.TextViewHelper
import editor.timeline.OffsetProvider
import editor.timeline.TimelineScaleListener
import utils.Conversions

/**
 * Callback adapter whose behaviour is selected by [kind]; the callbacks are forwarded to [target].
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EditorDispatcher : CaptionsBottomSheet, ObjectEffectController, IndexChangeListener, CropStateListener,
    OffsetProvider, FutureResolver, StoreCallback, OverlayClickListener, ResultCallback, EventListener,
    LoaderFactory, FileEncoder, TimelineCallback, ReleaseCallback, TextActionsHost {
    val kind: Int
    var target: Any? = null

    // The fragment that holds this callback, as TrimmerView reads it (its actionCallback's owner): the target.
    val owner: Any? get() = target

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 3 owns a state flow that starts at UnInitialized. getCurrentState and
            // updateState read and write it.
            3 -> target = MutableStateFlow<State>(UnInitialized)
            14 -> {
                val nameOption = TargetConfig.OPTION_TARGET_NAME
                val options: OptionsBundle = MutableOptionsBundle(TreeMap(OptionsBundle.ID_COMPARE))
                target = options
                val classOption = TargetConfig.OPTION_TARGET_CLASS
                var existingName: Any? = null
                var existingClass: Any? = null
                // retrieveOption throws when the option is missing
                try {
                    existingClass = options.retrieveOption(classOption)
                } catch (e: IllegalArgumentException) {
                }
                // A class option that is already present must be AppUtils. Any other class is
                // reported and then aborts construction.
                val targetClass = existingClass as Class<*>?
                if (targetClass != null && targetClass != AppUtils::class.java) {
                    Failures.invalidConfiguration("Invalid target class configuration for ", this, ": ", targetClass)
                    throw NullPointerException()
                }
                val mutableOptions = target as MutableOptionsBundle
                mutableOptions.insertOption(classOption, AppUtils::class.java)
                try {
                    existingName = mutableOptions.retrieveOption(nameOption)
                } catch (e: IllegalArgumentException) {
                }
                // A name that is already present is kept. Otherwise a unique default is built,
                // such as the canonical class name followed by "-" and a random UUID.
                if (existingName == null) {
                    mutableOptions.insertOption(nameOption, AppUtils::class.java.canonicalName + "-" + UUID.randomUUID())
                }
            }
            // Kind 28 keeps target at its initial null.
            28 -> {}
            else -> target = null
        }
    }

    constructor(context: Context) {
        kind = 16
        target = ContextHolder(context, 2)
    }

    constructor(view: TextView) {
        kind = 23
        target = TextViewHelper(view)
    }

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

    override fun updateSelection(effectId: Int?, isSelected: Boolean) {
        val fragment = target as TemplateEditorFragment
        // The start handle is shown only while selected. It stays in layout as INVISIBLE rather
        // than GONE.
        fragment.binding().controls.startHandle.visibility = if (!isSelected) View.INVISIBLE else View.VISIBLE
    }

    override fun applyCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, isMatrix: Boolean) {
    }

    override fun setPlaying(playing: Boolean) {
        val fragment = target as TemplateEditorFragment
        val controller = fragment.viewModel().timeline.trimController
        // The trim controller must be refreshed after each change for it to take effect.
        controller.isPlaying = playing
        controller.refresh()
    }

    override fun applyRange(range: TrimRange) {
        val fragment = target as TemplateEditorFragment
        val controller = fragment.viewModel().timeline.trimController
        controller.trimRange = range
        controller.refresh()
    }

    override fun getSurfaceSize(): Size {
        // Kind 2 hosts a VideoEditorFragment. Every other kind is assumed to host an
        // ObjectEffectEditorFragment, and the cast throws otherwise.
        return when (kind) {
            2 -> (target as VideoEditorFragment).viewModel.surfaceSize()
            else -> (target as ObjectEffectEditorFragment).viewModel().surfaceSize()
        }
    }

    override fun onObjectAdded(effect: ObjectEffect) {
        when (kind) {
            2 -> {
                val fragment = target as VideoEditorFragment
                // The overlay state is set before the selection refresh, so the refresh sees the
                // new state.
                fragment.viewModel.selectEffect(effect, true)
                (fragment.binding!!.firstView as EditorOverlayView).setState(100)
                fragment.viewModel.refreshSelection()
            }
            else -> {}
        }
    }

    override fun reset() {}

    override fun updateTrim(position: Int, animate: Boolean) {
        val fragment = target as TemplateEditorFragment
        // The end handle follows the animate flag and stays in layout while hidden.
        fragment.binding().controls.endHandle.visibility = if (!animate) View.INVISIBLE else View.VISIBLE
    }

    override fun onEvent(event: SyncEvent) {
        val syncState = (target as SyncClient).state
        // Clearing the pending flag and taking the held request happen under one lock, so no other
        // holder of the lock sees the flag cleared while the request is still unread. Dispatch
        // runs after the lock is released.
        val request = synchronized(syncState) {
            syncState.pending = false
            (syncState.holder as ValueHolder).value as PendingRequest?
        }
        if (request != null) {
            (syncState.dispatcher as RequestDispatcher).dispatch(request, 2441)
        }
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
                if (AppUtils.isGrouped(effect)) {
                    // Every grouped effect is moved along with the group
                    val groupParams = effect.groupCoordinates()
                    // The working set starts as a copy of the current effects, or as an empty set
                    // when there are none. It is published once, after every grouped item has been
                    // moved.
                    val updatedEffects = (effects.d() as Set<ObjectEffect>?)?.toMutableSet() ?: LinkedHashSet()
                    val current = effects.d() as Set<ObjectEffect>?
                    if (current != null) {
                        val grouped = current.filter { AppUtils.isGrouped(it) }
                        for (item in grouped) {
                            // Grouped items are cast to TextEffect, so a grouped effect of any
                            // other type throws here.
                            val textEffect = item as TextEffect
                            val uuid = textEffect.uuid
                            val timelineEffect = EffectLookup.findByUuid(repository.effectsStack(), uuid.uuid)
                            val drawable = timelineEffect?.effect as? s_2
                            if (drawable != null) {
                                // Each item's new coordinates are derived from the group's old
                                // coordinates and the new group params.
                                val itemParams = ObjectLayoutHelper.scaleInGroup(textEffect, groupParams, params)
                                val provider = drawable.renderParamsProvider as? o_2
                                if (provider != null) {
                                    applyTransform(provider, itemParams.x, itemParams.y, itemParams.width,
                                        itemParams.height, itemParams.scale, itemParams.rotation, matrix)
                                }
                                val updated = textEffect.copy(coordinatesParams = itemParams,
                                    creationTimestampMs = System.currentTimeMillis())
                                // A set ignores add for an element it already holds as equal, so
                                // the old entry is removed first so that the new copy is stored.
                                updatedEffects.remove(updated)
                                updatedEffects.add(updated)
                                // The timeline entry is rebuilt from the same drawable with the
                                // updated start and duration. Both are truncated to Int
                                // milliseconds.
                                repository.remove(uuid.uuid)
                                repository.add(viewModel.createTimelineEffect(drawable,
                                    updated.startOnTimelineMs.toInt(), updated.effectDurationMs.toInt()))
                            }
                        }
                    }
                    effects.l(updatedEffects)
                } else {
                    val timelineEffect = EffectLookup.findByUuid(repository.effectsStack(), effect.uuid.uuid)
                    val drawable = timelineEffect?.effect as? s_2
                    // When no drawable is found for the effect, nothing is updated or published.
                    if (drawable != null) {
                        val provider = drawable.renderParamsProvider as? o_2
                        val currentEffects: Iterable<ObjectEffect> =
                            (effects.d() as Set<ObjectEffect>?)?.toMutableSet() ?: LinkedHashSet()
                        if (provider != null) {
                            applyTransform(provider, params.x, params.y, params.width, params.height,
                                params.scale, params.rotation, matrix)
                        }
                        // Any entry with the same uuid is dropped, so the stored copy is replaced
                        // even when set equality ignores the uuid.
                        val updatedEffects = currentEffects.filter { it.uuid != effect.uuid }.toMutableSet()
                        // Effect types not listed below keep the original object, with only their
                        // timeline entry refreshed.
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
                        // Blur entries are invalidated and updated in place. Every other type is
                        // removed from the repository and added again.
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
                        effects.l(updatedEffects)
                    }
                }
                fragment.viewModel.refreshSelection()
            }
            else -> {
                val viewModel = (target as ObjectEffectEditorFragment).viewModel()
                if (AppUtils.isGrouped(effect)) {
                    viewModel.moveGroup(effect.groupCoordinates(), params)
                } else {
                    // InteractionEffect and any unlisted type yield null here, so their moves are
                    // not stored in this mode.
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
                    if (host != null) {
                        (host as VideoCreationActivity).Q(effect)
                    }
                } else if (effect is BlurEffect) {
                    fragment.viewModel.pausePlayback()
                    val viewModel = fragment.viewModel
                    viewModel.attachSurface((fragment.binding!!.firstView as EditorOverlayView).surfaceHolder)
                    val host = fragment.host
                    if (host != null) {
                        val session = fragment.videoRanges
                        (host as VideoCreationActivity).C(session, effect)
                    }
                } else {
                    fragment.viewModel.pausePlayback()
                    fragment.viewModel.editEffect(effect)
                }
            }
            else -> {
                val fragment = target as ObjectEffectEditorFragment
                // While the text style sheet is showing, selection changes from the overlay are
                // ignored.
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
                // Same guard as in onObjectSelected: no selection change while the text style
                // sheet is open.
                if (fragment.requireActivity().supportFragmentManager.findFragmentByTag("TextStyleBottomSheet") == null) {
                    fragment.viewModel().selectEffect(effect)
                }
            }
        }
    }

    override fun getOffset(): Float {
        val actionCallback = (target as TimelineVideoContainerV2View).actionCallback
        if (actionCallback != null) {
            val containerCallback =
                ((actionCallback as TimelineScaleListener).layout as TimelineContainerV2View).actionCallback
            if (containerCallback != null) {
                return containerCallback.aspectRatio
            }
        }
        // Fallback used when either callback in the chain is absent.
        return 1.25f
    }

    override fun createResourceLoader(factory: MultiLoaderFactory): ResourceModelLoader {
        return ResourceIdLoader(target as Resources, factory.build(Uri::class.java, AssetFileDescriptor::class.java))
    }

    override fun applyCrop() {
        val fragment = target as CropVideoFragment
        val cropState = fragment.binding().cropView.cropState
        if (cropState != null) {
            val viewModel = fragment.viewModel()
            val cropRect = Conversions.toCropRect(cropState)
            val ranges = viewModel.ranges
            // Only the first range is cropped. The list is then replaced by that single cropped
            // range, and any other ranges are discarded. An empty list leaves everything
            // unchanged.
            val range = ranges.firstOrNull()
            if (range != null) {
                val cropped = CropRepository.withCrop(range, cropRect)
                ListUtils.replaceAll(ranges, listOf(cropped))
                val playerHelper = viewModel.playerHelper
                val trimSettings = cropped.trimSettings
                val playerThread = playerHelper.playerThread
                // When the player thread or its handler is not running, the new trim settings are
                // not sent to the player.
                if (playerThread != null) {
                    val handler = playerThread.handler
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(70, 250, 0, trimSettings))
                    }
                }
            }
        }
    }

    override fun onOverlayClick(view: View) {
        val actionCallback = (target as CameraOverlayView).actionCallback
        if (actionCallback != null) {
            val option = view.tag as RecordingSpeed
            val fragment = (actionCallback as OverlayActionRouter).host as CameraFragment
            val viewModel = fragment.viewModel
            val speed = option
            viewModel.selectedSpeed.l(speed)
            fragment.dismissOverlay()
        }
    }

    override fun clear() {
        ((target as SessionHolder).session as Releasable).release()
    }

    override fun attachCompleter(completer: Completer): Any? {
        // In this mode the target is a function that receives the completer and returns its
        // result.
        return (target as (Completer) -> Any?)(completer)
    }

    override fun seekTo(timeMs: Int, isFinished: Boolean) {}

    override fun onFailure(error: ClearFailure) {
        ResultReplies.error(target as PluginResult, PluginError("Clear Failed", error.message))
    }

    override fun onStart() {}

    @OptIn(ExperimentalStdlibApi::class)
    override fun onColorSelected(color: Int) {
        val fragment = target as CameraFragment
        val viewModel = fragment.viewModel
        val imageLoading = fragment.imageLoading()
        // Drop the alpha byte of the ARGB value
        val hexColor = "#" + color.toHexString().substring(2)
        val cameraState = viewModel.stateStore.current()
        viewModel.viewModelScope.launch(
            block = x0_2(viewModel, cameraState, hexColor, imageLoading, 9) as suspend CoroutineScope.() -> Unit
        )
    }

    fun getCurrentState(): State {
        return (target as MutableStateFlow<State>).value
    }

    override fun setPosition(position: Int) {}

    override fun onResult(value: Void?) {
        ResultReplies.success(target as PluginResult)
    }

    /**
     * Returns true only when every byte was copied and the stream closed without an IOException.
     * Other exceptions propagate, but the finally block still runs.
     */
    override fun writeStreamToFile(stream: InputStream, file: File, options: EncodeOptions): Boolean {
        val arrayPool = target as c_2
        // Takes a 64 KiB buffer from the pool. It goes back to the pool in the finally block on
        // every path.
        val buffer = arrayPool.e(65536, ByteArray::class.java) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            // Closing here lets a failed flush or close count as a failure. The second close in
            // the finally block then runs on an already closed stream.
            outputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                }
            }
            arrayPool.i(buffer)
        }
        return success
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>) {
        val response = PurchasesResponse(Conversions.toPlatformBillingResult(billingResult),
            Conversions.toPlatformPurchases(purchases))
        val api = target as PurchaseCallbackApi
        val callback = CallbackAdapter(2, CallbackStub(7))
        // This channel name must match the name the Dart side of the plugin listens on, or the
        // update is never delivered.
        val channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
        MessageChannel(api.messenger, channelName, PurchaseCallbackApi.codec, null)
            .send(listOf(response), ChannelReply(callback, channelName, 0))
    }

    fun startVoiceRecording() {
        val viewModel = (target as MusicEditorFragment).viewModel
        // A missing position counts as 0, so the remaining time is then the whole duration.
        val position = viewModel.positionMs.d() as Int?
        val startMs = position ?: 0
        val remainingMs = viewModel.durationMs - startMs
        // At least 100 ms must remain after the start point. For example, with a duration of 5000
        // and a position of 4950, 50 ms remain, so a RecordingTooShort error is emitted instead.
        if (remainingMs < 100L) {
            viewModel.errorEvents.l(ConsumableValue(RecordingTooShort))
            return
        }
        // The position is read again here, and this second read becomes the recording start. The
        // started event below still carries startMs.
        val currentPosition = viewModel.positionMs.d() as Int?
        viewModel.recordingStartMs = currentPosition ?: 0
        // The recording flag is set before the background start task is launched, and playback is
        // resumed after it.
        viewModel.setRecording(true)
        viewModel.reportAction("editor", TrackType.VOICE, null)
        viewModel.viewModelScope.launch(
            AppDispatchers.schedulers.background as BackgroundDispatcher,
            block = StartRecordingTask(null, viewModel, 0) as suspend CoroutineScope.() -> Unit
        )
        viewModel.setPlayingState(true, false)
        viewModel.recordingEvents.l(ConsumableValue(RecordingStarted(true, startMs)))
    }

    fun onPlaybackStateChanged(state: PlaybackState) {
        val player = (target as VideoPlayerThread).videoPlayer
        val listener = player.stateListener
        if (listener != null) {
            // The listener is another dispatcher; its kind decides how the new state is forwarded.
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
                    (listener.target as PlayerStateHelper).isPlaying.i(false)
                }
                4 -> {
                    val playbackState = (listener.target as EditorV1ViewModel).playbackState
                    playbackState.value = state
                }
                else -> {}
            }
        }
        // Listeners are notified of FINISHED first. The player is then rewound and reset without
        // auto-playing.
        if (state == PlaybackState.FINISHED) {
            player.restart(playWhenReady = false, resetState = true, config = player.playbackConfig)
        }
    }

    /**
     * Lock-free update that retries until the compare-and-set wins. ReadException and
     * UnInitialized always give way to the new state. Data is replaced only by a strictly higher
     * version, so an older or equal version is dropped. Final is never replaced.
     */
    fun updateState(newState: State) {
        val state = target as MutableStateFlow<State>
        while (true) {
            val current = state.value
            val updated = when {
                current is ReadException || current == UnInitialized -> newState
                current is Data -> if (newState.version > current.version) newState else current
                current is Final -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // Fails when another thread changed the value after it was read. The loop then works
            // out the transition again from the fresh value.
            if (state.compareAndSet(current, updated)) {
                return
            }
        }
    }

    override fun onDone() {}

    override fun updateMarker(position: Int, isFinal: Boolean) {}
}
