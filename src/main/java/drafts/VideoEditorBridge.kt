package drafts

import actions.ActionDispatcher
import activity.BackAwareActivity
import analytics.EffectCategory
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.SoundEffectConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.h1_2
import androidx.recyclerview.widget.RecyclerView
import areffects.ArEffectListener
import audio.MubertConfig
import billing.BillingServiceProxy
import billing.ServiceConnector
import channel.EventEmitter
import channel.JsonCallCodec
import channel.Messenger
import gm.MethodCallHandler as MethodHandler
import gm.MethodCall as MethodInvocation
import gm.MethodResult
import channel.NamedChannel
import channel.StreamListener
import channels.ChannelDefaults
import channels.OverflowPolicy
import com.fenriro.sdk.core.effects.CheckableArEffect as g_2
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.bumptech.glide.d_2
import compat.SharingTask
import compat.TaskDescriptionCompat
import completion.TaskResultSource
import coroutines.ContinuationHandle
import coroutines.DispatcherRegistry
import coroutines.Launcher
import coroutines.ScopeFactory
import coroutines.StartMode
import credentials.ConfigFactory
import datasource.SourceInputStream
import org.koin.core.definition.BeanDefinition as Definition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.module.Module as DependencyModule
import dispatch.MainDispatcherHolder
import draggable.DraggableView
import editing.EffectsEditorFragment
import editing.PlaybackBlock
import editing.ResetEffectsAction
import effects3.ObjectEffect
import effects.PipEffect
import effects3.StickerEffect
import effects3.TextEffect
import engine.MessageExecutor
import errors.Failures
import factories.InstanceFactory
import flow.CombinedFlow
import flow.DataFlow
import flow.ReadOnlyValueFlow
import flow.StartPolicies
import flow.ValueFlows
import gestures.MoveGestureListener
import handlers.DefaultHandler
import handlers.HandlerRegistry
import handlers.NoOpHandler
import handlers.TypeHandler
import http.CallConverter
import http.CallResponse
import http.CancellableCallFuture
import http.HttpCall
import http.RequestCall
import http.ResponseListener
import org.koin.core.instance.SingleInstanceFactory as SingletonFactory
import io.flutter.embedding.android.j
import io.flutter.plugin.platform.e_2
import io.flutter.plugin.platform.f_2
import io.flutter.plugin.platform.o_2
import layoutparams.CoordinatedParams
import app.tasks.AreaComparator
import app.tasks.ItemListAdapter
import lists.ListUpdateListener
import loading.StreamParser
import localization.LocaleResources
import manifest.StreamManifest
import manifest.StreamingMediaParser
import media.ContentParseException
import migrations.SchemaMigration
import modules.ModuleSetup
import objects.ObjectEffectsFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import app.editor.ObjectEffectController
import app.editor.OverlayCallback
import pager.PageListener
import parcels.ParcelHelper
import platformvalues.PlatformConstants
import plugin.EditorConfig
import plugin.EditorHost
import plugins.ChannelHolder
import preconditions.Checks
import providers.ContextProvider
import replies.ClipboardFormat
import gm.MethodResult as ReplyResult
import requests.ServiceRequest
import rules.EffectRules
import org.koin.core.registry.ScopeRegistry as RootScope
import scribe.ScribeBinding
import service.ServiceCall
import session.ConfirmationType
import sessions.SessionStore
import sqlite.ConnectionFactory
import sqlite.DbConnection
import sqliteconnection.HelperConnection
import sqlitehelper.DatabaseOpenHelper
import state.ListEntry
import state.VolumeState
import stores.DefaultStore
import streams.StreamPlugin
import stylus.StylusCompat
import support.SharedCallbacks
import tasks.CombineEntriesBlock
import validation.TrimValidator
import viewcompat.InsetsCompat
import viewcompat.InsetsListener
import viewcompat.ViewCompatState
import widget.ChildViewCallback
import java.io.IOException
import java.lang.reflect.Type
import java.util.LinkedHashMap
import java.util.Objects
import java.util.Stack
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * One class serves many roles. The kind field picks the role and target holds that role's object.
 * Each method casts target to the type it needs, so calling a method meant for a different kind
 * throws ClassCastException.
 */
open class VideoEditorBridge : ListUpdateListener, InstanceFactory, ServiceCall, PageListener, StreamParser,
    ConnectionFactory, InsetsListener, MethodHandler, ArEffectListener, ObjectEffectController, ResponseListener,
    CallConverter, HandlerRegistry, MoveGestureListener, StreamListener, ChildViewCallback, OverlayCallback {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * The target starts as the current entries minus the selected one. A sharing task then keeps a
     * state flow seeded with that list in step with both source flows.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, source: EntriesHolder) {
        kind = 0
        val entriesFlow = source.entries
        val value = entriesFlow.value as List<ListEntry>
        val selectedFlow = source.selected
        val list = filterEntries(value, selectedFlow.value as ListEntry)
        this.target = list
        val entriesStream = ReadOnlyValueFlow(entriesFlow)
        val selectedStream = ReadOnlyValueFlow(selectedFlow)
        val combiner = CombineEntriesBlock(this, null, 4)
        val combined = CombinedFlow(entriesStream, selectedStream, combiner)
        val defaultDispatcher = DispatcherRegistry.defaultDispatcher
        val scope = ScopeFactory.create(MainDispatcherHolder.dispatcher)
        1.coerceAtLeast(ChannelDefaults.defaultCapacity)
        val overflow = OverflowPolicy.SUSPEND
        val emptyContext = EmptyCoroutineContext
        // Shares the combined entries eagerly into a state flow seeded with the filtered list.
        val sharing = SharedCallbacks(combined, emptyContext, 28, false)
        val state = ValueFlows.mutableOf(list)
        val sharingContext = sharing.context as CoroutineContext
        val upstream = sharing.source as DataFlow
        val eager = StartPolicies.EAGER
        // Sharing starts at once on the main-dispatcher scope and writes into state.
        Launcher.launch(
            scope, sharingContext, if (eager == eager) StartMode.DEFAULT else StartMode.UNDISPATCHED,
            SharingTask(upstream, state, list, null, 10)
        )
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(helper: DatabaseOpenHelper) {
        kind = 9
        this.target = helper
    }

    /**
     * Kind 6 holds a migrations map, kind 8 a parser factory, and kind 16 a SessionStore. Kind 23
     * leaves target null, and every other kind gets a DefaultStore.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>()
            8 -> try {
                target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // If fail returns instead of throwing, the NullPointerException still stops
                // construction, so a kind 8 instance never exists with a null factory.
                Failures.fail("Couldn't create XmlPullParserFactory instance", e)
                throw NullPointerException()
            }
            16 -> target = SessionStore()
            23 -> {}
            else -> target = DefaultStore()
        }
    }

    /**
     * Kind 12 installs a keyboard channel handler bound to this instance and keeps no target.
     */
    constructor(messenger: Messenger) {
        kind = 12
        val keyboardHandler = ChannelHolder(this)
        NamedChannel(messenger, "flutter/keyboard", JsonCallCodec.INSTANCE, null).setHandler(keyboardHandler)
    }

    /**
     * Kind 15 installs a spellcheck channel handler bound to this instance.
     */
    constructor(executor: MessageExecutor) {
        kind = 15
        val spellCheckHandler = ActionDispatcher(this, 18)
        NamedChannel(executor, "flutter/spellcheck", JsonCallCodec.INSTANCE, null).setHandler(spellCheckHandler)
    }

    /**
     * Kind 10 builds a dependency module from the editor config and keeps it as the target.
     */
    constructor(config: EditorConfig, host: EditorHost) {
        kind = 10
        val setup = ModuleSetup(config, this, host, 2)
        val module = DependencyModule()
        setup.invoke(module)
        target = module
    }

    override fun onCoordinatesChanged(effect: ObjectEffect, params: ObjectEffectCoordinatesParams?, isFinal: Boolean) {
        val viewModel = (target as ObjectEffectsFragment).objectEffectsViewModel()
        // Linked effects are moved through onLinkedCoordinatesChanged, so they are skipped here to
        // avoid a second update.
        if (EffectRules.isLinked(effect)) {
            return
        }
        // Only text, sticker and picture-in-picture effects take new coordinates. Each copy gets
        // the current time as its timestamp, and any other effect type is left untouched.
        val newEffectVisual: ObjectEffect = when (effect) {
            is TextEffect -> {
                effect.copy(coordinatesParams = params, timestamp = System.currentTimeMillis())
            }
            is StickerEffect -> {
                effect.copy(coordinatesParams = params, timestamp = System.currentTimeMillis())
            }
            is PipEffect -> {
                val pipEffect = effect.copy(coordinatesParams = params, timestamp = System.currentTimeMillis())
                // Validation runs on the copy before it reaches the view model. If it throws, the
                // effect keeps its old coordinates.
                TrimValidator.validate(pipEffect.trimStart, pipEffect.trimEnd, pipEffect.sourceDuration)
                pipEffect
            }
            else -> return
        }
        viewModel.updateEffect(newEffectVisual)
    }

    override fun previewSize(): Size = (target as ObjectEffectsFragment).objectEffectsViewModel().surfaceSize()

    override fun onEffectReleased(effect: ObjectEffect) {
    }

    /**
     * Only linked effects are forwarded here, by id. All others are ignored.
     */
    override fun onLinkedCoordinatesChanged(effect: ObjectEffect, params: ObjectEffectCoordinatesParams?) {
        val viewModel = (target as ObjectEffectsFragment).objectEffectsViewModel()
        if (EffectRules.isLinked(effect)) {
            viewModel.updateCoordinates(effect.id, params)
        }
    }

    override fun onSelectionChanged(effect: ObjectEffect?) {
        if (effect != null) {
            ((target as ObjectEffectsFragment).objectEffectsViewModel()).selectEffect(effect)
        } else {
            ((target as ObjectEffectsFragment).objectEffectsViewModel()).clearSelection()
        }
    }

    override fun onListen(arguments: Any?, events: EventEmitter?) {
        (target as StreamPlugin).eventEmitter = events
    }

    override fun onEffectTapped(effect: ObjectEffect) {
        (target as ObjectEffectsFragment).objectEffectsViewModel().selectEffect(effect)
    }

    override fun onArEffectPreviewed(event: g_2) {
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: SourceInputStream): Any {
        try {
            val parserFactory = target as XmlPullParserFactory?
            val placemarksXmlParser = parserFactory!!.newPullParser()
            // A null encoding lets the parser detect it from the stream.
            placemarksXmlParser.setInput(inputStream, null)
            return StreamingMediaParser(uri.toString()).parse(placemarksXmlParser) as StreamManifest
        } catch (xmlException: org.xmlpull.v1.XmlPullParserException) {
            if (xmlException.detail is IOException) {
                // The pull parser reports stream failures as an XmlPullParserException with the
                // IOException in its detail. Rethrowing that cause lets callers tell an I/O
                // failure apart from malformed content.
                throw xmlException.detail as IOException
            }

            throw ContentParseException.forManifest(null, xmlException)
        }
    }

    /**
     * Expects a ServiceConnector client, a TaskResultSource, and a ServiceRequest or null as
     * target.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val resultSource = taskSource as TaskResultSource
        val proxy = (client as ServiceConnector).getService() as BillingServiceProxy
        val request = target as ServiceRequest?
        val parcel = Parcel.obtain()
        // Parcel layout: interface token, then a presence flag (1 when a request follows, 0 for
        // null), then the request itself. The receiving side reads fields in this order, so
        // reordering breaks decoding.
        parcel.writeInterfaceToken(proxy.g)
        val parcelMarker = ParcelHelper.marker
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not
            // wait for the service. The parcel is recycled even if transact throws. In that case
            // setResult is never reached.
            proxy.f.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        resultSource.setResult(null)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (target as ItemListAdapter).notifyMoved(fromPosition, toPosition)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: RequestCall, th: Throwable) {
        // Resumes the suspended caller with the failure, so the error is thrown at its suspension
        // point.
        val result = (target as ContinuationHandle<Any?>)
        result.resumeWith(Result.failure(th))
    }

    override fun onInserted(position: Int, count: Int) {
        (target as ItemListAdapter).notifyRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        (target as ItemListAdapter).notifyRangeRemoved(position, count)

    }

    override fun open(fileName: String): DbConnection {
        // The file name is ignored. Every call opens the helper's writable database.
        return HelperConnection((target as DatabaseOpenHelper).writableDatabase())
    }

    override fun onStateChanged(state: Int) {
    }

    override fun get(): Any? {
        val packageName = ((target as ContextProvider).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        // A null package name goes to the failure check instead of being returned silently.
        Checks.fail("Cannot return null from a non-@Nullable @Provides method")
        return null
    }

    override fun handlerFor(type: Int): TypeHandler {
        // Type 5 always gets the shared no-op handler and never touches target.
        if (type == 5) {
            return NoOpHandler.INSTANCE
        } else {
            // The default handler is created on first use and then reused.
            if (target as DefaultHandler? == null) target = DefaultHandler()
            return target as DefaultHandler
        }
    }

    override fun onMove(dx: Float, dy: Float, px: Float, py: Float) {
        // mapVectors applies the view matrix without its translation, so the finger delta is
        // turned into a parent-space offset. With a matrix that scales by 2, a drag of (5, 3)
        // moves the view by (10, 6).
        val point = floatArrayOf(dx, dy)
        (target as DraggableView).matrix.mapVectors(point)
        (target as DraggableView).setX((target as DraggableView).x + point[0])
        (target as DraggableView).setY((target as DraggableView).y + point[1])
        (target as DraggableView).dragged = (true)
        // The view is marked as dragged before the callback runs, so listeners see the updated
        // state.
        val actionCallback = (target as DraggableView).actionCallback
        if (actionCallback != null) {
            (actionCallback as SharedCallbacks).onItemMoved()
        }
    }

    override fun onItemSelected(position: Int) {
    }

    override fun responseType(): Type {
        return target as Type
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (target as ItemListAdapter).notifyRangeChanged(position, count, payload)
    }

    override fun onScrolled(position: Int, offset: Float) {
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: SchemaMigration) {
        val start = migration.startVersion
        val end = migration.endVersion
        val migrations = target as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
        // Migrations are grouped by start version, then by end version. TreeMap keeps the end
        // versions sorted: adding 1→3 and then 1→2 yields key 1 mapped to {2, 3}.
        var targetMap = migrations[start]
        if (targetMap == null) {
            targetMap = TreeMap()
            migrations[start] = targetMap
        }
        // A second migration with the same start and end replaces the first. This is logged and is
        // not an error.
        if (targetMap.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + targetMap[end] + " with " + migration)
        }
        targetMap[end] = migration
    }

    /**
     * Clearing the emitter stops events once the listener cancels.
     */
    override fun onCancel() {
        (target as StreamPlugin).eventEmitter = null
    }


    override fun onApplyInsets(
        view: View?,
        insets: InsetsCompat
    ): InsetsCompat {
        val originalInsets = (insets.impl)
        val coordinator = target as CoordinatorLayout
        // Work happens only when the insets differ from the stored ones, so repeated identical
        // dispatches cause no relayout.
        if (!Objects.equals(coordinator.G, insets)) {
            coordinator.G = insets
            // H is true only when there is a top system inset. Drawing is skipped only when there
            // is neither a top inset nor a background.
            coordinator.H = (insets.systemWindowInsetTop() > 0)
            coordinator.setWillNotDraw(!coordinator.H && coordinator.getBackground() == null)

            if (!originalInsets.isConsumed()) {
                val childCount = coordinator.getChildCount()
                for (i in 0..<childCount) {
                    val child = coordinator.getChildAt(i)
                    val animators = ViewCompatState.animators
                    if (child.getFitsSystemWindows() && (child.getLayoutParams() as CoordinatedParams).behavior != null
                        && originalInsets.isConsumed()
                    ) {
                        break
                    }
                }
            }

            coordinator.requestLayout()
        }
        // Insets are returned as received, not consumed.
        return insets

    }

    companion object {
        @JvmStatic
        fun registerMubertCredentials(module: DependencyModule, config: EditorConfig) {
            val myParams = config.garneRex.params
            if (myParams != null) {
                try {
                    // Both values are read with a safe cast, so a token or licence that is not a
                    // string counts as missing. In that case nothing is declared.
                    val myMap = myParams.keys().asSequence().associateWith { myParams.get(it) }
                    val token: String? = myMap["mubertToken"] as? String
                    val licence: String? = myMap["mubertLicence"] as? String
                    if (licence != null && token != null) {
                        val configFactory = ConfigFactory(1, licence, token)
                        val definition = Definition(
                            RootScope.rootScopeQualifier, MubertConfig::class, null, configFactory,
                            DefinitionKind.Singleton, emptyList()
                        )
                        // MubertConfig is registered as a root-scope singleton only when both
                        // credentials are present. JSON errors are logged and swallowed.
                        module.indexPrimaryType(SingletonFactory(definition))
                    } else {
                        Log.w("VideoEditorPlugin", "Missing parameters mubertLicence and mubertToken")
                    }
                } catch (e: JSONException) {
                    Log.w("VideoEditorPlugin", "Error parsing Params of GarneRex")
                }
            } else {
                Log.w("VideoEditorPlugin", "Missing Params in GarneRex")
            }
        }

        @JvmStatic
        fun filterEntries(nodes: List<ListEntry>, feature: ListEntry): List<ListEntry> {
            // Every entry that matches feature is removed, not just the first. The rest are
            // sorted, and an empty input gives an empty list.
            return nodes.filterNot { it.matches(feature) }.sortedWith(AreaComparator(23))
        }

    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: RequestCall, response: CallResponse) {
        val result = (target as ContinuationHandle<Any?>)
        // Resumes the suspended caller with the raw response.
        result.resumeWith(Result.success(response))
    }

    fun localizedString(localeId: String, languageId: String?): String? {
        val context = (target as LocaleResources).context
        val localizedContext = languageId?.let { langId ->
            val locale = LocaleResources.localeFromString(langId)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } ?: context
        val packageName = context.packageName
        // localeId is a string resource name looked up in the app package. A languageId of null
        // uses the base context's locale.
        val resourceId = localizedContext.resources.getIdentifier(localeId, "string", packageName)
        // getIdentifier returns 0 when no such resource exists, and that case maps to null rather
        // than throwing.
        return if (resourceId != 0) localizedContext.resources.getString(resourceId) else null
    }

    fun requestEffectsReset() {
        val fragment = target as EffectsEditorFragment
        val synchronizer = fragment.effectsViewModel().effectHistory
        // With no history, or an undo stack equal to the saved stack, there is nothing unsaved.
        // The reset then goes to the overlay without asking for confirmation.
        if (synchronizer == null || synchronizer.undoStack == synchronizer.savedStack) {
            (fragment.binding.overlayView as EditorOverlayView).t()
        } else {
            EffectsEditorFragment.showConfirmation(
                fragment, ConfirmationType.RESET_EFFECTS, ResetEffectsAction(fragment, 4)
            )
        }
    }

    /**
     * Request codes: 1000 commits the current selection and clears history. 1001, 2001 and 2002
     * select tools 4, 1 and 3, rewind to 0 and refresh the timeline. 2005 opens the audio editor,
     * 2006 recomputes volumes, and all other codes are ignored.
     */
    fun handleRequest(requestCode: Int) {
        val viewModel = (target as EffectsEditorFragment).effectsViewModel()
        val session = viewModel.session
        if (requestCode != 1000) {
            if (requestCode != 1001) {
                if (requestCode != 2001) {
                    if (requestCode != 2002) {
                        if (requestCode != 2005) {
                            if (requestCode != 2006) {
                                return
                            }
                            val volumes = viewModel.volumeResolver.resolve(viewModel.mediaState, session)
                            val volumeLiveData = viewModel.volumeState
                            val videoVolume = volumes.videoVolume
                            val hasVideoAudio = volumes.hasVideoAudio
                            val musicEnabled = viewModel.musicEnabled
                            val enabled = musicEnabled.d()
                            val isEnabled = enabled == true
                            var rawMusicVolume = 0.0f
                            // Music volume stays 0 unless music is enabled and a music effect
                            // exists. hasMusic uses the same two conditions.
                            if (isEnabled) {
                                val musicEffect = viewModel.musicEffect
                                if (musicEffect != null) {
                                    rawMusicVolume = musicEffect.volume
                                }
                            }
                            val musicVolume = d_2.h(rawMusicVolume)
                            val hasMusic = viewModel.musicEffect != null && musicEnabled.d() == true
                            volumeLiveData.l(VolumeState(videoVolume, musicVolume, hasVideoAudio, hasMusic))
                            return
                        }
                        viewModel.audioEditorShown.i(true)
                        // The playback job is kept so it can be cancelled later. A second playback
                        // block is launched after the tracks are reset.
                        viewModel.playbackJob = Launcher.launchWithDefaults(
                            h1_2.h(viewModel), null, null, PlaybackBlock(3, null, viewModel), 3
                        )
                        // Settings are saved before the preview stops, so they can be restored
                        // when the audio editor closes.
                        viewModel.savedSettings = session.settings
                        viewModel.stopPreview()
                        // Only the first session effect is considered. If it is not a music
                        // effect, musicEffect becomes null.
                        val firstEffect = session.effects.firstOrNull()
                        viewModel.musicEffect = firstEffect as? EditorMusicEffect
                        viewModel.refreshMusic()
                        if (viewModel.player != null) {
                            // The player's tracks are cleared before the preview restarts.
                            val tracks: List<Nothing> = emptyList()
                            viewModel.player?.setTracks(tracks)
                        }
                        Launcher.launchWithDefaults(h1_2.h(viewModel), null, null, PlaybackBlock(4, null, viewModel), 3)
                        viewModel.startPreview()
                        return
                    }
                    viewModel.reportScreen(requestCode, 3)
                    viewModel.selectTool(3)
                    viewModel.player?.seekTo(0, true)
                    viewModel.updateTimeline()
                    return
                }
                viewModel.reportScreen(requestCode, 1)
                viewModel.selectTool(1)
                viewModel.player?.seekTo(0, true)
                viewModel.updateTimeline()
                return
            }
            viewModel.reportScreen(requestCode, 4)
            viewModel.selectTool(4)
            viewModel.player?.seekTo(0, true)
            viewModel.updateTimeline()
            return
        }
        // Committing the choice drops the effect history and publishes an empty stack, so later
        // reset checks see no unsaved changes.
        viewModel.appliedEffect = viewModel.effectSelection.currentEffect
        viewModel.effectHistory = null
        viewModel.historyState.l(Stack())
    }

    fun removeChildAt(index: Int) {
        val view = (target as RecyclerView).getChildAt(index)
        if (view != null) {
            (target as RecyclerView).q(view)
            // The animation is cleared before removal so it does not keep running on a detached
            // view.
            view.clearAnimation()
        }
        (target as RecyclerView).removeViewAt(index)
    }

    override fun onArEffectSelected(event: g_2) {
        val callback = (target as EditorOverlayView).callback
        if (callback != null) {
            // The overlay callback must itself be a bridge whose target is an
            // EffectsEditorFragment.
            val fragment = (callback as VideoEditorBridge).target as EffectsEditorFragment
            val effect = event.a
            val selection = fragment.effectsViewModel().effectSelection
            val removed = event.b
            // A removal falls back to the default effect. The selection is updated and notified
            // before the view model applies or resets the effect.
            selection.currentEffect = if (!removed) effect else selection.defaultEffect()
            selection.notifyChanged()
            if (!removed) {
                val viewModel = fragment.effectsViewModel()
                viewModel.logEvent("editor", EffectCategory.COLOR, null)
                viewModel.applyEffect(effect)
            } else {
                fragment.effectsViewModel().resetEffect()
            }
        }
    }

    override fun adapt(call: HttpCall): Any {
        // The call runs asynchronously. The future is returned at once, and the dispatcher
        // completes it from the call's callbacks.
        val xhr = CancellableCallFuture(call)
        call.enqueue(ActionDispatcher(xhr, 20))
        return xhr
    }

    override fun onMethodCall(call: MethodInvocation, result: MethodResult) {
        when (kind) {
            13 -> {
                val holder = target as ChannelHolder
                // Kind 13 handles platform calls. Nothing is handled while the platform target is
                // unset.
                if ((holder.secondary as o_2?) == null) {
                    return
                }
                val reply = result as ReplyResult
                try {
                    when (call.method) {
                        "SystemSound.play" -> {
                            try {
                                val soundType: Int = PlatformConstants.soundType(call.arguments as String?)
                                val plugin = (holder.secondary as o_2).u as f_2
                                // Only sound type 1 plays a click. Other types still reply
                                // success.
                                when (soundType) {
                                    1 -> {
                                        plugin.a.window.decorView.playSoundEffect(SoundEffectConstants.CLICK)
                                    }
                                }
                                reply.success(null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "HapticFeedback.vibrate" -> {
                            try {
                                val hapticFeedbackConstant: Int =
                                    PlatformConstants.hapticFeedbackType(call.arguments as String?)
                                (holder.secondary as o_2).n(hapticFeedbackConstant)
                                reply.success(null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.setPreferredOrientations" -> {
                            try {
                                val orientations: JSONArray? = call.arguments as JSONArray?
                                val requestedOrientation: Int = ChannelHolder.parseOrientation(holder, orientations)
                                ((holder.secondary as o_2).u as f_2).a.requestedOrientation = requestedOrientation
                                reply.success(null)
                            } catch (e: JSONException) {
                                reply.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.setApplicationSwitcherDescription" -> {
                            try {
                                val arguments: JSONObject = call.arguments as JSONObject
                                // Or-ing with -16777216 (0xFF000000) forces the alpha byte to 255,
                                // so a color such as 0x00336699 becomes the opaque 0xFF336699. A
                                // value of exactly 0 is left as 0.
                                var primaryColor: Int = arguments.getInt("primaryColor")
                                if (primaryColor != 0) {
                                    primaryColor = primaryColor or -16777216
                                }
                                val label: String? = arguments.getString("label")
                                val activity = ((holder.secondary as o_2).u as f_2).a
                                // API 28 and up builds the description through the compat helper.
                                // Older versions use the deprecated constructor with no icon.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    val taskDescription = TaskDescriptionCompat.create(primaryColor, label)
                                    activity.setTaskDescription(taskDescription)
                                } else {
                                    @Suppress("DEPRECATION")
                                    val description =
                                        ActivityManager.TaskDescription(label, null, primaryColor)
                                    @Suppress("DEPRECATION")
                                    activity.setTaskDescription(description)
                                }
                                reply.success(null)
                            } catch (e: JSONException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.setSystemUIOverlayStyle" -> {
                            try {
                                val overlayStyle: JSONObject? = call.arguments as JSONObject?
                                val style = ChannelHolder.parseOverlayStyle(holder, overlayStyle)
                                ((holder.secondary as o_2).u as f_2).a(style)
                                reply.success(null)
                            } catch (e: JSONException) {
                                reply.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.setEnabledSystemUIMode" -> {
                            try {
                                val modeString: String? = call.arguments as String?
                                val mode: Int = ChannelHolder.parseUiMode(holder, modeString)
                                (holder.secondary as o_2).l(mode)
                                reply.success(null)
                            } catch (e: JSONException) {
                                reply.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.setEnabledSystemUIOverlays" -> {
                            try {
                                val overlaysToShow: JSONArray? = call.arguments as JSONArray?
                                val overlays = ChannelHolder.parseOverlays(holder, overlaysToShow)
                                (holder.secondary as o_2).k(overlays)
                                reply.success(null)
                            } catch (e: JSONException) {
                                reply.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "SystemChrome.restoreSystemUIOverlays" -> {
                            ((holder.secondary as o_2).u as f_2).b()
                            reply.success(null)
                        }
                        "SystemChrome.setSystemUIChangeListener" -> {
                            val plugin = (holder.secondary as o_2).u as f_2
                            val activityDecorView: View = plugin.a.window.decorView
                            @Suppress("DEPRECATION")
                            activityDecorView.setOnSystemUiVisibilityChangeListener(
                                e_2(
                                    plugin,
                                    activityDecorView
                                )
                            )
                            reply.success(null)
                        }
                        "SystemNavigator.pop" -> {
                            val plugin = (holder.secondary as o_2).u as f_2
                            // The framework gets the first chance to pop. Otherwise, activities
                            // with a back dispatcher go through it, and others are finished.
                            if (!(plugin.c as j).popSystemNavigator()) {
                                val activity = plugin.a
                                if (activity is BackAwareActivity) {
                                    activity.onBackPressedDispatcher.onBackPressed()
                                } else {
                                    activity.finish()
                                }
                            }
                            reply.success(null)
                        }
                        "SystemNavigator.setFrameworkHandlesBack" -> {
                            val frameworkHandlesBack: Boolean = call.arguments as Boolean
                            (((holder.secondary as o_2).u as f_2).c as j).setFrameworkHandlesBack(frameworkHandlesBack)
                            reply.success(null)
                        }
                        "Clipboard.getData" -> {
                            val contentFormatName: String? = call.arguments as String?
                            var contentFormat: ClipboardFormat? = null
                            if (contentFormatName != null) {
                                try {
                                    contentFormat =
                                        ClipboardFormat.fromName(contentFormatName)
                                } catch (e: NoSuchFieldException) {
                                    reply.error(
                                        "error",
                                        "No such clipboard content format: $contentFormatName", null
                                    )
                                }
                            }
                            val clipboardContent: CharSequence? =
                                (holder.secondary as o_2).e(contentFormat)
                            if (clipboardContent != null) {
                                val response = JSONObject()
                                response.put("text", clipboardContent)
                                reply.success(response)
                            } else {
                                reply.success(null)
                            }
                        }
                        "Clipboard.setData" -> {
                            val set = call.arguments as JSONObject
                            val clipboardText: String? = set.getString("text")
                            val clipboard: ClipboardManager =
                                (((holder.secondary as o_2).u as f_2).a
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            // Only plain text with a fixed label is stored. The previous primary
                            // clip is replaced.
                            val newClipboardData = ClipData.newPlainText("text label?", clipboardText)
                            clipboard.setPrimaryClip(newClipboardData)
                            reply.success(null)
                        }
                        "Clipboard.hasStrings" -> {
                            val clipboard: ClipboardManager =
                                (((holder.secondary as o_2).u as f_2).a
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            val hasStrings: Boolean = clipboard.hasPrimaryClip() &&
                                    (clipboard.getPrimaryClipDescription()?.hasMimeType("text/*")
                                        ?: false)
                            val response = JSONObject()
                            response.put("value", hasStrings)
                            reply.success(response)
                        }
                        "Share.invoke" -> {
                            val text: String? = call.arguments as String?
                            val plugin = (holder.secondary as o_2).u as f_2
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_TEXT, text)
                            // The send intent is wrapped in a chooser with no title.
                            plugin.a.startActivity(Intent.createChooser(intent, null))
                            reply.success(null)
                        }
                        else -> {
                            reply.notImplemented()
                        }
                    }
                } catch (e: JSONException) {
                    // A JSON error in any branch becomes a single error reply.
                    reply.error("error", "JSON error: " + e.message, null)
                }

            }
            else -> {
                // All other kinds handle Scribe calls. A binding with no plugin returns before any
                // method is handled.
                val scribe = (target as ScribeBinding).plugin as ChannelHolder? ?: return
                val reply = result as ReplyResult
                when (call.method) {
                    "Scribe.isFeatureAvailable" -> {
                        try {
                            // Below API 34 this method reports false rather than an error, unlike
                            // Scribe.isStylusHandwritingAvailable.
                            val methodChannelResult: Boolean = if (Build.VERSION.SDK_INT >= 34) {
                                (scribe.primary as InputMethodManager).isStylusHandwritingAvailable()
                            } else {
                                false
                            }
                            reply.success(methodChannelResult)
                        } catch (e: IllegalStateException) {
                            reply.error("error", e.message, null)
                        }
                    }
                    "Scribe.startStylusHandwriting" -> {
                        try {
                            // Starting handwriting needs API 33. Earlier versions get an error
                            // reply.
                            if (Build.VERSION.SDK_INT >= 33) {
                                val inputManager: InputMethodManager =
                                    scribe.primary as InputMethodManager
                                StylusCompat.startHandwriting(
                                    scribe.secondary as View,
                                    inputManager
                                )
                                reply.success(null)
                            } else {
                                reply.error("error", "Requires API level 33 or higher.", null)
                            }
                        } catch (e: IllegalStateException) {
                            reply.error("error", e.message, null)
                        }
                    }
                    "Scribe.isStylusHandwritingAvailable" -> {
                        try {
                            // Below API 34 this replies with an error instead of false.
                            if (Build.VERSION.SDK_INT >= 34) {
                                val inputManager: InputMethodManager =
                                    scribe.primary as InputMethodManager
                                val isAvailable: Boolean = inputManager.isStylusHandwritingAvailable()
                                reply.success(isAvailable)
                            } else {
                                reply.error("error", "Requires API level 34 or higher.", null)
                            }
                        } catch (e: IllegalStateException) {
                            reply.error("error", e.message, null)
                        }
                    }
                    else -> {
                        reply.notImplemented()
                    }
                }
            }
        }

    }

}
