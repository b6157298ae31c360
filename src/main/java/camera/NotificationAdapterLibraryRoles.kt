/*
 * NotificationAdapter implements many listener, loader and factory interfaces at once. Each
 * instance holds a delegate and a kind, and each override casts the delegate to the one type it
 * needs, such as a trimmer fragment, a captions sheet, a Bundle, a ByteBuffer, a MediaCodec or a
 * scroll view. The secondary constructors set both: the Boolean, Bundle, thread factory and
 * ByteBuffer forms wrap their argument as kinds 10, 17, 3 and 24, and the kind-only form builds a
 * map for kind 20. Calling a method whose cast does not match the delegate throws
 * ClassCastException. Only onEffectDialogClosed, onEffectSelected and build branch on kind.
 */
package camera

// NotificationAdapter's kinds 1-25 with their interfaces and constructors, moved here verbatim: nothing creates them,
// and they read trimbar.TrimBarListener, videotrimmer.SeekableState, draftdialog.DraftDialogFragment,
// loaders.ModelLoader, codec.BufferEnqueuer and notifier.UpdateNotifier, which exist nowhere. NotificationAdapter
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import actions.ActionListener
import actions.ClickHandler
import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Color
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.util.Log
import android.util.Range
import androidx.core.widget.NestedScrollView
import audio.AudioRecordState
import app.editor7.CaptionsBottomSheet
import captions.CaptionsTabListener
import captions.ColorFilterSheet
import captureconfig.CaptureConfig
import capture.CaptureSession
import channels.EventChannelWrapper
import channels.ForwardingListener
import cliplist.ClipListListener
import clips.VideoClip
import clock.ClockState
import codec.BufferEnqueuer
import codecinfo.CryptoInfoHolder
import codecs.StandardCodec
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.bumptech.glide.load.data.DataFetcher
import com.circliva.circliva.R
import common.ConsumableEvent
import common.ManualInputMode
import concurrent.NamedThreadFactory
import crypto.EngineFactory
import crypto.EngineWrapper
import debug.EffectDebug
import draftdialog.ClearDraftTask
import draftdialog.DraftDialogFragment
import drafts.DraftActionListener
import app.stories.EffectSelectionListener
import events.QueuingSink
import formatting.TimeFormatter
import geometry.RectChangeHandler
import geometry.RectListener
import imageheader.ByteReader
import imageheader.EndOfDataException
import loaders.AssetFetcherFactory
import loaders.ModelLoader
import loaders.ModelLoaderFactory
import loaders.MultiModelLoaderFactory
import loaders.ResourceUriLoader
import loaders.UriFetcherFactory
import loaders.UriLoader
import messaging.BinaryMessenger
import notifier.UpdateNotifier
import org.json.JSONArray
import org.json.JSONException
import playback.SeekController
import playerevents.PlayerEvent
import scrolling.FlingTarget
import sinks.SinkForwarder
import streams.StreamHandlerWrapper
import tasks.TaskRunner
import template.AspectRatioStore
import trimmer.EditorState
import template.EffectFactory
import editor2.TemplateEditorFragment
import timeline.TimelineListener
import timeline.TimelineViewport
import effects2.TimelineEffect
import timelineeffects.VisualEffect
import app.editor.dialogs.EditTrackDialog
import app.editor3.TimelineBaseViewModel
import transitions.TransitionItem
import trimbar.TrimBarListener
import trimevents.ResetEvent
import trimevents.ResetListener
import ui.Snackbars
import updates.UpdateListener
import videotrimmer.ClipTappedAction
import videotrimmer.SeekableState
import videotrimmer.TransitionSelectedAction
import trimmer.VideoTrimmerFragment
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Nests the class in a file-private object, so its name can be reached only from this file.
 */
private object NotificationAdapterLibraryRoles {
/**
 * delegate is a var so that the kind-only constructor can fill it in after the primary constructor
 * has stored null.
 */
class NotificationAdapter(@JvmField var delegate: Any?, @JvmField val kind: Int) :
    TrimBarListener, CaptionsTabListener, EffectSelectionListener, UpdateListener, DraftActionListener,
    TimelineListener, ClipListListener, ModelLoaderFactory, AssetFetcherFactory, UriFetcherFactory,
    BufferEnqueuer, RectListener, ByteReader, FlingTarget, ResetListener, EngineFactory, ActionListener, OverlayCallback {

    constructor(kind: Int) : this(null, kind) {
        // Every kind other than 20 keeps a null delegate.
        when (kind) {
            // Initial capacity 0, load factor 0.75 and accessOrder true: the map iterates from the
            // least to the most recently accessed entry, the order an LRU cache relies on.
            20 -> this.delegate = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    /**
     * Only the session becomes the delegate; config is accepted and not kept.
     */
    constructor(session: CaptureSession, config: CaptureConfig) : this(session, 25)

    /**
     * The flag is held in an AtomicBoolean, so reads and writes from different threads see one
     * value.
     */
    constructor(value: Boolean) : this(AtomicBoolean(value), 10)

    /**
     * A shallow copy of the Bundle, so keys the caller adds or removes later do not reach the
     * getters below.
     */
    constructor(data: Bundle) : this(Bundle(data), 17)

    /**
     * Core size 0, an unbounded maximum and a SynchronousQueue: each task is handed straight to an
     * idle thread or a new one, and a thread idle for 60 seconds ends.
     */
    constructor(threadFactory: NamedThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        3
    )

    constructor(buffer: ByteBuffer) : this(buffer, 24) {
        // The order is set on the caller's buffer object itself, so it also affects the caller's
        // multi-byte reads; the reads in this class take one byte at a time.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    override fun release() {
    }

    /**
     * The delegate must be a ClickHandler, which is invoked with no argument.
     */
    override fun onAction() {
        (this.delegate as ClickHandler).invoke()
    }

    override fun onSeekRequested(position: Long, fromUser: Boolean) {
        val fragment = delegate as VideoTrimmerFragment
        // Seeks only while the trimmer's player state is a SeekableState; in any other state the
        // request is dropped.
        if (fragment.viewModel().playerState.d() is SeekableState) {
            val viewModel = fragment.viewModel()
            val player = viewModel.player
            if (player != null) {
                // The position is passed as an Int, so it has to stay within Int range.
                player.seekTo(position.toInt(), true)
            }
            // Playback pauses after every accepted seek, even when there is no player to seek.
            viewModel.pausePlayback()
        }
    }

    override fun getAspectRatio(): Float {
        // The cast only enforces the delegate's type; the ratio itself comes from the shared
        // AspectRatioStore settings.
        delegate as VideoTrimmerFragment
        return AspectRatioStore.getInstance().settings.aspect.toFloat()
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun getStartOffset(): Long {
        return 0L
    }

    override fun startFling(velocity: Float): Boolean {
        // A zero velocity starts nothing and returns false; any other velocity stops a running
        // fling before it starts the new one.
        return if (velocity == 0.0f) {
            false
        } else {
            stopFling()
            (this.delegate as NestedScrollView).j(velocity.toInt())
            true
        }
    }

    override fun stopFling() {
        (this.delegate as NestedScrollView).w.abortAnimation()
    }

    override fun getScaledScrollFactor(): Float {
        // The sign of the scroll view's factor is flipped.
        return -(this.delegate as NestedScrollView).getVerticalScrollFactorCompat()
    }

    /**
     * Hides the other two panels before it shows animations, so only one of colours, fonts and
     * animations is visible at a time; the fonts and colours handlers follow the same order.
     */
    override fun onAnimationsTabSelected() {
        val sheet = delegate as CaptionsBottomSheet
        sheet.setColorsVisible(false)
        sheet.setFontsVisible(false)
        sheet.setAnimationsVisible(true)
    }

    override fun onFontsTabSelected() {
        val sheet = delegate as CaptionsBottomSheet
        sheet.setColorsVisible(false)
        sheet.setAnimationsVisible(false)
        sheet.setFontsVisible(true)
    }

    override fun onDoneClicked() {
        val sheet = delegate as CaptionsBottomSheet
        sheet.refreshPreview()
    }

    override fun onManualInputSelected() {
        val sheet = delegate as CaptionsBottomSheet
        val currentMode = sheet.viewModel().mode
        val manualMode = ManualInputMode
        // The keyboard is hidden only when switching into manual mode from another mode; after
        // that the mode is set and the preview is redrawn in every case.
        if (!(currentMode == manualMode)) {
            sheet.keyboard().hide()
        }
        sheet.viewModel().setMode(manualMode)
        sheet.refreshPreview()
    }

    override fun onColorsTabSelected() {
        val sheet = delegate as CaptionsBottomSheet
        sheet.setAnimationsVisible(false)
        sheet.setFontsVisible(false)
        sheet.setColorsVisible(true)
    }

    private fun onEffectSelectedStart(item: CheckableEffect) {
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    /**
     * Copies at most count bytes and returns -1 once nothing is left. Example: count 8 with 3
     * bytes remaining copies 3 and returns 3. The array must hold at least that many bytes.
     */
    override fun read(count: Int, buffer: ByteArray): Int {
        val byteBuffer = delegate as ByteBuffer
        val remaining = Math.min(count, byteBuffer.remaining())
        if (remaining == 0) {
            return -1
        }
        byteBuffer.get(buffer, 0, remaining)
        return remaining
    }

    fun getBoolean(key: String): Boolean {
        val value = getString(key)
        // True for "1" or for "true" in any case; a missing key gives false, because
        // parseBoolean(null) is false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Null when the key is missing, empty or not an integer; a bad value is logged with the key's
     * gcm.n. prefix removed.
     */
    fun getInteger(key: String): Int? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(key) + "(" + value + ") into an int")
            }
        }
        return null
    }

    /**
     * Null when the key is missing, empty or not a JSON array; malformed text is logged and the
     * caller falls back to its own default.
     */
    fun getJSONArray(key: String): JSONArray? {
        val jsonArrayString = getString(key)
        if (!TextUtils.isEmpty(jsonArrayString)) {
            try {
                return JSONArray(jsonArrayString)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + jsonArrayString + ", falling back to default")
            }
        }
        return null
    }

    fun getLightSettings(): IntArray? {
        // Expects exactly [colour string, int, int]. A wrong length, an unparsable colour or
        // Color.BLACK is logged and gives null. Example: ["#FF0000", 100, 200] yields [0xFFFF0000,
        // 100, 200]. optInt turns a non-number into 0.
        val jsonArray = getJSONArray("gcm.n.light_settings") ?: return null

        val argbSettings = IntArray(3)
        try {
            if (jsonArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val color = Color.parseColor(jsonArray.optString(0))
            if (color == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            argbSettings[0] = color
            argbSettings[1] = jsonArray.optInt(1)
            argbSettings[2] = jsonArray.optInt(2)
            return argbSettings
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $jsonArray. Skipping setting LightSettings")
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $jsonArray. ${e.message}. Skipping setting LightSettings")
        }
        return null
    }

    fun getLocalizationArgs(key: String): Array<String?>? {
        // Reads the JSON array stored under key + "_loc_args" as strings, one for each element;
        // null when it is missing or malformed.
        val jsonArray = getJSONArray(key.plus("_loc_args")) ?: return null

        val length = jsonArray.length()
        val ret = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            ret[i] = jsonArray.optString(i)
        }
        return ret
    }

    fun getLocalizationKey(key: String): String? {
        return getString(key.plus("_loc_key"))
    }

    /**
     * Tries in order: the plain value; the name under key_loc_key looked up as a string resource
     * of packageName; that string formatted with key_loc_args. Null when there is neither a value
     * nor a name, when getIdentifier returns 0 for a missing resource, or when the arguments don't
     * cover the format.
     */
    fun getLocalizedString(res: Resources, packageName: String, key: String): String? {
        val value: String? = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }

        val locKey = getLocalizationKey(key)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }

        val id = res.getIdentifier(locKey, "string", packageName)
        if (id == 0) {
            Log.w("NotificationParams", stripGcmPrefix(key.plus("_loc_key")) + " resource not found: " + key + " Default value will be used.")
            return null
        }

        val locArgs = getLocalizationArgs(key)
        // With no arguments the resource string is returned as it is, without formatting.
        if (locArgs == null) {
            return res.getString(id)
        }

        try {
            return res.getString(id, *locArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(locArgs) + " Default value will be used.", e)
        }

        return null
    }

    /**
     * The event time as a long; null when it is missing, empty or not a number, and a bad number
     * is logged.
     */
    fun getEventTime(): Long? {
        val value = getString("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            try {
                return java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + value + ") into a long")
            }
        }
        return null
    }

    fun resetStartPosition() {
        // Restarts the controller from the shared clock's position when one is set; both fields
        // are read under ClockState.lock, so isSet and positionUs come from the same moment.
        val controller = delegate as SeekController
        // -9223372036854775807L marks an unset position
        val resetPosition = synchronized(ClockState.lock) {
            if (ClockState.isSet) ClockState.positionUs else -9223372036854775807L
        }
        controller.startPositionUs = resetPosition
        controller.restart(true)
    }

    fun getString(key: String): String? {
        var b = key
        val bundle: Bundle = delegate as Bundle
        // A gcm.n. key that is absent is retried under gcm.notification.: e.g. gcm.n.title falls
        // back to gcm.notification.title, and when neither exists the original key returns null.
        if (!bundle.containsKey(b) && b.startsWith("gcm.n.")) {
            val alternateKey = if (!b.startsWith("gcm.n.")) {
                b
            } else {
                b.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                b = alternateKey
            }
        }
        return bundle.getString(b)
    }

    /**
     * Needs at least two entries; each one becomes a long, with optLong giving 0 for a non-number.
     * A shorter array is logged and gives null.
     */
    fun getVibrateTimings(): LongArray? {
        val jsonArray = getJSONArray("gcm.n.vibrate_timings") ?: return null
        try {
            if (jsonArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val len = jsonArray.length()
            val res = LongArray(len)
            for (i in 0 until len) {
                res[i] = jsonArray.optLong(i)
            }
            return res
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings.")
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings.")
        }
        return null
    }

    /**
     * Copies the bundle, then removes from the copy every key that neither starts with google.c.a.
     * nor equals "from". The keys are walked on the original, so the set being iterated is never
     * changed.
     */
    fun getAnalyticsParams(): Bundle {
        val data = Bundle(delegate as Bundle)
        val keySet = (delegate as Bundle).keySet().iterator()
        while (keySet.hasNext()) {
            val key = keySet.next()
            if (!key.startsWith("google.c.a.") && key != "from") {
                data.remove(key)
            }
        }
        return data
    }

    override fun onSaveClicked() {
        val dialog = delegate as DraftDialogFragment
        dialog.draftViewModel().saveDraft()
    }

    /**
     * Launches ClearDraftTask for the draft view model and then dismisses the dialog.
     */
    override fun onDiscardClicked() {
        val dialog = delegate as DraftDialogFragment
        val draftViewModel = dialog.draftViewModel()
        TaskRunner.launch(ClearDraftTask(1, null, draftViewModel))
        dialog.dismissDialog()
    }

    private fun onEffectSelectedEnd(item: CheckableEffect) {
    }

    /**
     * Marks the forwarder as changed before it passes the rectangle to the forwarder's target.
     */
    override fun onRectChanged(left: Float, top: Float, right: Float, bottom: Float) {
        val forwarder = delegate as ForwardingListener
        forwarder.hasChanged = true
        (forwarder.target as RectChangeHandler).onRectChanged(left, top, right, bottom)
    }

    override fun onViewportChanged(viewport: TimelineViewport) {
        val fragment = delegate as VideoTrimmerFragment
        val viewModel = fragment.viewModel()
        val scale = viewport.scale
        // The request covers the visible range, at the viewport width times its scale and the
        // trimmer's thumb height.
        var request: com.fenriro.sdk.ve.thumbs.ThumbsConfig? = com.fenriro.sdk.ve.thumbs.ThumbsConfig(
            viewport.startMs,
            viewport.endMs,
            viewport.width * scale,
            viewModel.trimmerParams.thumbsHeight,
            false
        )
        // When the request equals (by ==) the current source and a thumbs job exists, nothing is
        // redone; otherwise zoom, source and thumbnails are all updated.
        if (request == viewModel.thumbsSource && viewModel.thumbsJob != null) {
            request = null
        }
        if (request != null) {
            viewModel.zoomScale = scale
            viewModel.thumbsSource = request
            viewModel.updateThumbs()
        }
    }

    /**
     * Reorders the arguments into MediaCodec's (index, offset 0, size, presentation time, flags).
     */
    override fun queueInputBuffer(presentationTimeUs: Long, index: Int, size: Int, flags: Int) {
        (this.delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun findLinkedEffect(effect: TimelineEffect?): TimelineEffect? {
        return null
    }

    override fun onEffectItemBound(item: CheckableEffect?) {
    }

    override fun onEffectAdded(effect: TimelineEffect?) {
    }

    override fun isEffectSelected(effect: TimelineEffect?): Boolean {
        return false
    }

    /**
     * Kind 1 does nothing. Any other kind hides the progress and, if the dialog closed without
     * applying, restores the previous state: a previous visual effect of drawable type 0 is added
     * back, type 1 replaces the effect at the selected clip, and other types are left. With no
     * previous visual effect, a type 2001 effect removes the clip's effect. Effects are refreshed
     * and playback is re-enabled in every case.
     */
    override fun onEffectDialogClosed(applied: Boolean, effect: Effect, previous: TimelineEffect?) {
        when (this.kind) {
            1 -> {
            }
            else -> {
                val fragment = delegate as TemplateEditorFragment
                fragment.showProgress(false)
                val viewModel = fragment.viewModel
                if (!applied) {
                    val manager = viewModel.editorSession
                    val selectedClip = viewModel.selectedClip
                    // -1 when no clip is selected or the selected clip is not in the list;
                    // effectAt then receives -1.
                    val clipIndex = if (selectedClip == null) -1 else viewModel.clips.indexOf(selectedClip)
                    effect.describe()
                    if (previous != null) {
                        EffectDebug.describe(previous)
                    }
                    if (previous is VisualEffect) {
                        val type = (previous.source as EffectDrawable).type
                        if (type != 0) {
                            if (type == 1) {
                                manager.replaceEffect(manager.effectsTimeline().effectAt(clipIndex), previous)
                            }
                        } else {
                            manager.addEffect(previous)
                            manager.notifyEffectAdded(previous.sourceUri, previous)
                        }
                    } else if (effect.typeId == 2001) {
                        manager.removeEffect(manager.effectsTimeline().effectAt(clipIndex))
                    }
                }
                viewModel.refreshEffects()
                viewModel.setPlaybackEnabled(true)
            }
        }
    }

    override fun cancel() {
        (this.delegate as DraftDialogFragment).listener.onCancel()
    }

    override fun onEffectSelected(effect: Effect, previous: TimelineEffect?) {
        when (this.kind) {
            1 -> {
                // Rebuilds the filter items so that only those whose effect URI equals the chosen
                // one are checked, then stores that URI in the sheet's params and applies them.
                val uri = effect.effectUri
                val sheet = delegate as ColorFilterSheet
                val items = sheet.filterItems.map { item ->
                    val selected = item.effect.effectUri == uri
                    CheckableEffect(item.effect, selected, item.uncheckable)
                }
                sheet.filterAdapter.submitItems(items)
                val params = sheet.params
                    ?: throw UninitializedPropertyAccessException("lateinit property params has not been initialized")
                sheet.params = params.copy(effectUri = effect.effectUri)
                sheet.applyParams(false)
            }
            else -> {
                val fragment = delegate as TemplateEditorFragment
                val viewModel = fragment.viewModel
                val manager = viewModel.editorSession
                val selectedClip = viewModel.selectedClip
                val clipIndex = if (selectedClip == null) -1 else viewModel.clips.indexOf(selectedClip)
                val type = effect.typeId
                val uri = effect.effectUri
                // Type 1000 creates a new effect, type 2001 updates the clip's visual effect, and
                // any other type changes nothing.
                if (type != 1000) {
                    if (type == 2001) {
                        val current = manager.effectsTimeline().effectAt(clipIndex)
                        if (current != null) {
                            EffectDebug.describe(current)
                        }
                        val provider = effect.provider
                        val provided = if (provider != null) provider.provide() else null
                        val source = if (provided is EffectDrawable) provided else null
                        // With no provider, or a provider that returns something other than an
                        // EffectDrawable, the clip's effect is removed.
                        if (source == null) {
                            manager.removeEffect(current)
                        } else {
                            val updated: VisualEffect?
                            if (current == null) {
                                val slot = manager.slotAt(clipIndex)
                                updated = if (slot != null) {
                                    VisualEffect(
                                        source, slot.startClip, slot.startOffset, slot.endClip, slot.endOffset,
                                        0, effect.effectUri, effect.title, false, ParcelUuid(source.uuid)
                                    )
                                } else {
                                    null
                                }
                            } else {
                                updated = VisualEffect(
                                    source, current.startClip, current.startOffset, current.endClip, current.endOffset,
                                    0, effect.effectUri, effect.title, false, ParcelUuid(source.uuid)
                                )
                            }
                            if (updated == null) {
                                Log.w("TemplateEditorManager", "Cannot update visual effect: not created!", null)
                            } else {
                                manager.replaceEffect(current, updated)
                            }
                        }
                        // Sent on every type 2001 path, including removal and the failed update.
                        manager.notifyEffectUpdated(uri, null)
                    }
                } else {
                    val created = EffectFactory.create(effect, manager.previewSize, manager.renderParams)
                    if (created == null) {
                        val stateFlow = manager.state
                        // drop the selected effect from the editor state
                        do {
                            // Compare-and-set loop: if another writer changes the state between
                            // the read and the write, the copy is rebuilt from the new value and
                            // tried again. With no selection the list is unchanged, but a copy is
                            // still written.
                            val current = stateFlow.value
                            val state = current as EditorState
                            val effects = state.effects.toMutableList()
                            val selected = state.selectedIndex()
                            if (selected >= 0) {
                                effects.removeAt(selected)
                            }
                        } while (!stateFlow.compareAndSet(current, state.copy(effects = effects)))
                    } else {
                        manager.addEffect(created)
                    }
                    // Sent whether or not the factory created an effect.
                    manager.notifyEffectAdded(uri, null)
                }
            }
        }
    }

    override fun onPlayerEvent(event: PlayerEvent) {
    }

    override fun onEffectPreview(effect: Effect, previous: TimelineEffect?) {
    }

    override fun onEffectRemoved(effect: TimelineEffect?) {
    }

    override fun onTrimRangeChanged(range: Range<*>?, fromUser: Boolean) {
        val dialog = delegate as EditTrackDialog
        // Passes the new range to the track view model; the scroll and drag handlers below pause
        // the player when they start and resume it when they finish.
        dialog.trackViewModel().setRange(range)
    }

    override fun getInstance(algorithm: String?): Any? {
        // Tries the listed providers in this order, skipping any that are not installed, and
        // returns the first instance obtained. When none is installed, or all of them fail, the
        // GeneralSecurityException carries the first failure as its cause, which is null if
        // nothing was tried.
        val conscryptProviderNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers: MutableList<Provider> = ArrayList<Provider>()
        for (i in 0 until 3) {
            val conscryptProvider = Security.getProvider(conscryptProviderNames[i])
            if (conscryptProvider != null) {
                providers.add(conscryptProvider)
            }
        }

        var firstFailure: Exception? = null
        for (provider in providers) {
            try {
                return (delegate as EngineWrapper).getInstance(algorithm, provider)
            } catch (e: Exception) {
                if (firstFailure == null) {
                    firstFailure = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstFailure)
    }

    override fun shutdown() {
    }

    override fun flush() {
    }

    override fun onEffectsChanged(effects: List<*>) {
    }

    override fun onClipsReordered(clips: List<*>, removed: List<*>, added: List<*>) {
    }

    override fun queueSecureInputBuffer(index: Int, cryptoInfo: CryptoInfoHolder, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkCryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Publishes FAILED first, logs a message chosen by the exception's class, then stops
     * recording.
     */
    override fun onAudioRecordError(e: RuntimeException) {
        val viewModel = delegate as TimelineBaseViewModel<*>
        viewModel.errorEvent.i(ConsumableEvent(AudioRecordState.FAILED))
        when (e) {
            is IllegalArgumentException -> {
                Log.w("TimelineBaseViewModel", "Set null or wrong AudioAttributes in AudioRecord or set null or wrong AudioFormat in AudioRecord or set wrong  audio source in AudioRecord or set invalid buffer size in AudioRecord or session ID in AudioRecord or unsupported channel configuration in AudioRecord or unsupported deprecated configuration in AudioRecord or set invalid audio source in AudioRecord or set invalid sample rate in AudioRecord or Unsupported sample encoding (Should be ENCODING_PCM_8BIT, ENCODING_PCM_16BIT, or ENCODING_PCM_FLOAT) or no valid capture preset in AudioAttributes argument in AudioRecord", e)
            }
            is UnsupportedOperationException -> {
                Log.w("TimelineBaseViewModel", "Parameters set on the AudioRecord.Builder is incompatible, or they are not supported by the device, or the device was not available.", e)
            }
            is IllegalStateException -> {
                Log.w("TimelineBaseViewModel", "startRecording() called on an uninitialized AudioRecord or stop() called on an uninitialized AudioRecord.", e)
            }
            else -> {
                Log.w("TimelineBaseViewModel", "Error occurs while buffering audio data.", e)
            }
        }
        viewModel.stopRecording()
    }

    override fun getUInt16(): Int {
        // Big-endian: the left getUInt8 runs first and becomes the high byte, e.g. bytes 0x01 then
        // 0x02 give 0x0102 = 258. Throws EndOfDataException if fewer than two bytes remain.
        return this.getUInt8().toInt() shl 8 or this.getUInt8().toInt()
    }

    override fun skip(byteCount: Long): Long {
        val buffer = delegate as ByteBuffer
        // Moves by at most the remaining bytes and returns the distance moved, e.g. skip(10) with
        // 4 left moves 4 and returns 4.
        val i = Math.min(buffer.remaining().toLong(), byteCount).toInt()
        (buffer as Buffer).position(buffer.position() + i)
        return i.toLong()
    }

    override fun getUInt8(): Short {
        val buffer = delegate as ByteBuffer
        // An empty buffer throws EndOfDataException; and 255 turns the signed byte into the range
        // 0..255, e.g. -1 becomes 255.
        if (buffer.remaining() < 1) {
            throw EndOfDataException()
        } else {
            return (buffer.get().toInt() and 255).toShort()
        }
    }

    override fun isLocked(): Boolean {
        return false
    }

    override fun getMaxDuration(): Long {
        val fragment = delegate as VideoTrimmerFragment
        return fragment.viewModel().trimmerParams.maxDuration
    }

    override fun setParameters(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    override fun onUpdateAvailable() {
        val notifier = delegate as UpdateNotifier
        // Sends an "update" event through the notifier's sink with null payloads and 0.
        notifier.eventSink.send(null, "update", null, null, 0)
    }

    override fun onTrimScrollStarted() {
        val dialog: EditTrackDialog = delegate as EditTrackDialog
        dialog.trackViewModel().player.pause()
    }

    override fun onTrimDragStarted() {
        val dialog = delegate as EditTrackDialog
        dialog.trackViewModel().player.pause()
    }

    override fun onTrimDragFinished() {
        val dialog = delegate as EditTrackDialog
        dialog.trackViewModel().player.resume()
    }

    override fun onTrimScrollFinished() {
        val dialog = delegate as EditTrackDialog
        dialog.trackViewModel().player.resume()
    }

    override fun onNextClicked() {
        val fragment = delegate as VideoTrimmerFragment
        // Any value other than true, including an unset one, falls through to the snackbar about
        // the maximum video count.
        if (fragment.viewModel().canProceed.d() == true) {
            fragment.viewModel().pausePlayback()
            val viewModel = fragment.viewModel()
            val activity = fragment.requireActivity()
            // With the media permissions the gallery opens here; otherwise the host asks for them.
            if (viewModel.performanceTier.isGranted(activity)) {
                fragment.openGallery()
                return
            }
            // The permission request needs an attached host; with none, nothing happens.
            val host = fragment.host
            if (host != null) {
                (host as VideoCreationActivity).requestGalleryPermissions()
            }
            return
        }
        val context = fragment.context
        // Without a context the snackbar shows an empty message.
        val message = context?.getString(R.string.err_trimmer_max_videos, fragment.viewModel().trimmerParams.maxVideoCount) ?: ""
        Snackbars.show(fragment.binding.rootLayout, message)
    }

    override fun onResetClicked(event: ResetEvent?) {
        val fragment = delegate as VideoTrimmerFragment
        val viewModel = fragment.viewModel()
        viewModel.pausePlayback()
        // Reset pauses playback and reports the trimmer's minimum duration as the new duration.
        val duration = viewModel.trimmerParams.minDuration
        viewModel.durationListener.onDurationChanged(duration)
    }

    override fun formatTime(duration: Long): String {
        val fragment = delegate as VideoTrimmerFragment
        return TimeFormatter.format(fragment.viewModel().durationFormat, duration)
    }

    override fun onSeekPositionChanged(position: Long) {
        val fragment = delegate as VideoTrimmerFragment
        fragment.viewModel().pendingSeekPosition = position
    }

    override fun build(factory: MultiModelLoaderFactory): ModelLoader {
        // Kind 14 loads through the AssetManager delegate, kind 15 through the Resources delegate
        // wrapping the factory's Uri-to-InputStream loader, and any other kind through a UriLoader
        // over this instance.
        return when (this.kind) {
            14 -> ResourceUriLoader(0, this.delegate as AssetManager, this)
            15 -> ResourceUriLoader(this.delegate as Resources, factory.build(Uri::class.java, InputStream::class.java))
            else -> UriLoader(this)
        }
    }

    override fun onClipTapped(clip: VideoClip?) {
        val fragment = delegate as VideoTrimmerFragment
        val viewModel = fragment.viewModel()
        viewModel.dispatch(ClipTappedAction(clip))
    }

    override fun onClipSelected(clip: VideoClip?) {
        val fragment = delegate as VideoTrimmerFragment
        val viewModel = fragment.viewModel()
        val selection = viewModel.selectedClip
        val uuid = clip?.uuid
        val current = selection.d() as VideoClip?
        selection.l(if (uuid == current?.uuid) null else clip)
        val position = viewModel.playbackPosition.d() as Long?
        viewModel.seekTo(position ?: 0L)
        viewModel.pausePlayback()
    }

    override fun onClipRemoved(clip: VideoClip?) {
        val fragment = delegate as VideoTrimmerFragment
        fragment.viewModel().removeClip(clip)
    }

    override fun buildFetcher(uri: Uri): DataFetcher<*> {
        val contentResolver = delegate as ContentResolver
        return com.bumptech.glide.load.data.a_2(contentResolver, uri, 0)
    }

    override fun buildFetcher(assets: AssetManager, path: String): DataFetcher<*> {
        return com.bumptech.glide.load.data.k_2(assets, path, 0)
    }

    override fun onTransitionClicked(transition: TransitionItem) {
        val enabled = transition.isEnabled
        val fragment = delegate as VideoTrimmerFragment
        // A disabled transition shows a snackbar whose message receives 0.5 (500 / 1000.0) as its
        // argument.
        if (enabled) {
            val viewModel = fragment.viewModel()
            viewModel.dispatch(TransitionSelectedAction(transition))
            return
        }
        val contentView = fragment.binding.rootLayout
        val message = fragment.L(R.string.err_transition_disabled, 500L / 1000.0)
        Snackbars.show(contentView, message)
    }

    override fun start() {
    }

    override fun onPlaybackPositionChanged(position: Long) {}

    companion object {
        @JvmStatic
        fun createVideoEventChannel(messenger: BinaryMessenger, subChannelName: String): NotificationAdapter {
            // The channel name gets "." plus subChannelName only when that is non-empty, e.g.
            // "abc" gives "...videoEvents.abc". The stream handler forwards to a queuing sink, and
            // the returned kind-18 instance holds that sink.
            val eventSink = QueuingSink(28)
            val sinkForwarder = SinkForwarder(eventSink, 21)
            val channelName = if (subChannelName.length > 0) {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.".plus(subChannelName)
            } else {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
            }
            val streamHandler = StreamHandlerWrapper(sinkForwarder, 20)
            EventChannelWrapper(messenger, channelName, StandardCodec.INSTANCE, 16).setStreamHandler(streamHandler)
            return NotificationAdapter(eventSink, 18)
        }

        @JvmStatic
        fun isNotificationEvent(data: Bundle): Boolean {
            // True when the value under gcm.n.e or gcm.notification.e is exactly "1".
            return "1" == data.getString("gcm.n.e") || "1" == data.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")
            )
        }

        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            // Example: gcm.n.title becomes title; a key without the prefix is returned unchanged.
            return if (key.startsWith("gcm.n.")) key.substring("gcm.n.".length) else key
        }
    }
}
}
