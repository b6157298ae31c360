/*
 * Bundles several unrelated roles into one class. Each constructor fixes `kind`, which picks the
 * role, and `target`, the object that role's methods cast and act on. Kind 0 turns two entry flows
 * into a state flow seeded with their filtered current values. Kind 9 opens database connections
 * from an open helper, kind 6 collects schema migrations, and kind 8 parses streaming manifests
 * from XML. Kinds 12 and 15 register channel handlers, and kind 13 answers platform method calls
 * for sounds, haptics, system chrome, navigation, clipboard and sharing. The remaining methods
 * forward list updates, HTTP results, insets, gestures and effect choices to whatever `target`
 * holds.
 */
package drafts

// VideoEditorBridge's roles that nothing in the project creates, moved here verbatim: the project creates only
// VideoEditorBridge(context, drafts) (kind 0), (config, host) (10), VideoEditorBridge(…, 14), (…, 17) and (…, 29). The rest are copies of
// library internals that can't compile against served libraries: Room's open-helper connection factory (9) and
// migration container (6), a DASH manifest parser (8), the Flutter engine's keyboard (12), spellcheck (15), platform
// (13), localization and event-stream channel handlers, Dagger's package-name provider, Retrofit's call adapter and
// suspend-call callbacks, RecyclerView's adapter list-update and child-helper callbacks, CoordinatorLayout's
// window-insets listener, Play Billing's one-way service call, a draggable view's move gesture, a handler registry and
// empty page callbacks. One role is the project's own code that nothing creates or registers: an AR-effect listener
// over an overlay view. Their types exist nowhere, so this file stays out of the build (README, not-compiled.txt).
// The Flutter plugin's module set-up with its Mubert credentials (10) compiles, and stands in VideoEditorBridge.
// The (context, drafts) constructor (kind 0) as the first commit wrote it, also verbatim: an inlined copy of
// kotlinx-coroutines' stateIn (its internal SharingConfig and launchSharing, a read-only state flow's wrapper, the
// combine block's state machine); VideoEditorBridge's kind 0 shares the drafts through kotlinx's asStateFlow, combine,
// MutableStateFlow and a launched collect.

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
import android.view.SoundEffectConstants
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import areffects.ArEffectListener
import audio.MubertConfig
import billing.BillingServiceProxy
import billing.ServiceConnector
import channel.EventEmitter
import channel.JsonCallCodec
import channel.Messenger
import gm.MethodCallHandler as MethodHandler
import channel.NamedChannel
import channel.StreamListener
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import compat.TaskDescriptionCompat
import completion.TaskResultSource
import coroutines.ContinuationHandle
import credentials.ConfigFactory
import datasource.SourceInputStream
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import draggable.DraggableView
import editing.EffectsEditorFragment
import engine.MessageExecutor
import errors.Failures
import factories.InstanceFactory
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
import org.koin.core.instance.SingleInstanceFactory
import io.flutter.embedding.android.j
import io.flutter.plugin.platform.e_2
import io.flutter.plugin.platform.f_2
import io.flutter.plugin.platform.o_2
import layoutparams.CoordinatedParams
import app.tasks.ItemListAdapter
import lists.ListUpdateListener
import loading.StreamParser
import localization.LocaleResources
import manifest.StreamManifest
import manifest.StreamingMediaParser
import media.ContentParseException
import migrations.SchemaMigration
import modules.ModuleSetup
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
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
import org.koin.core.registry.ScopeRegistry
import service.ServiceCall
import sessions.SessionStore
import sqlite.ConnectionFactory
import sqlite.DbConnection
import sqliteconnection.HelperConnection
import sqlitehelper.DatabaseOpenHelper
import stores.DefaultStore
import streams.StreamPlugin
import support.SharedCallbacks
import viewcompat.InsetsCompat
import viewcompat.InsetsListener
import viewcompat.ViewCompatState
import widget.ChildViewCallback
import java.io.IOException
import java.lang.reflect.Type
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import flow.ReadOnlyValueFlow
import tasks.CombineEntriesBlock
import flow.CombinedFlow
import coroutines.DispatcherRegistry
import coroutines.ScopeFactory
import dispatch.MainDispatcherHolder
import channels.ChannelDefaults
import channels.OverflowPolicy
import kotlin.coroutines.EmptyCoroutineContext
import flow.ValueFlows
import kotlin.coroutines.CoroutineContext
import flow.DataFlow
import flow.StartPolicies
import coroutines.Launcher
import coroutines.StartMode
import compat.SharingTask
import state.ListEntry

/**
 * Every interface method casts `target` to the one type that method needs. Calling a method whose
 * type differs from what the constructor stored fails with a ClassCastException, so each instance
 * must only be used in the role its constructor set up.
 */
internal open class VideoEditorBridgeLibraryRoles : ListUpdateListener, InstanceFactory, ServiceCall, PageListener,
    StreamParser, ConnectionFactory, InsetsListener, MethodHandler, ArEffectListener, ResponseListener, CallConverter,
    HandlerRegistry, MoveGestureListener, StreamListener, ChildViewCallback {

    /**
     * Set once by each constructor and never changed. Only onMethodCall branches on it; for any
     * kind other than 13 that method returns without replying.
     */
    @JvmField
    val kind: Int

    /**
     * Starts null. The kind 12 and kind 15 constructors and kind 23 leave it null. handlerFor
     * fills it lazily, so its type differs from role to role.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 0: `source` must offer `entries` and `selected` flows whose current values are a
     * List<ListEntry> and a ListEntry, or the casts below throw.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, source: EntriesHolder) {
        kind = 0
        val entriesFlow = source.entries
        val value = entriesFlow.value as List<ListEntry>
        val selectedFlow = source.selected
        // The first list is computed synchronously from the flows' current values, so the state
        // flow has a value before any collection runs.
        val list = filterEntries(value, selectedFlow.value as ListEntry)
        // `target` keeps that first filtered list; the state flow below is seeded with the same
        // list.
        this.target = list
        val entriesStream = ReadOnlyValueFlow(entriesFlow)
        val selectedStream = ReadOnlyValueFlow(selectedFlow)
        // The combine block receives this instance, so each later pair of entries and selection is
        // handled by code that has the instance at hand.
        val combiner = CombineEntriesBlock(this, null, 4)
        val combined = CombinedFlow(entriesStream, selectedStream, combiner)
        val defaultDispatcher = DispatcherRegistry.defaultDispatcher
        // The sharing coroutine is launched in a scope built from MainDispatcherHolder.dispatcher.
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
        // SharingTask collects the combined upstream into `state`, starting from `list`. Nothing
        // here keeps a handle to the launched job, so the sharing lasts as long as the scope does.
        Launcher.launch(
            scope, sharingContext, if (eager == eager) StartMode.DEFAULT else StartMode.UNDISPATCHED,
            SharingTask(upstream, state, list, null, 10)
        )
    }

    /**
     * Kind 9: `open` later wraps this helper's writable database in a new connection on every
     * call.
     */
    constructor(helper: DatabaseOpenHelper) {
        kind = 9
        this.target = helper
    }

    /**
     * Picks the target for the kinds created from a number alone. Kind 6 gets a map from start
     * version to end-sorted migrations, kind 8 an XML parser factory, and 16 a SessionStore. Kind
     * 23 keeps null, and every other kind gets a DefaultStore.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>()
            // If the factory can't be made, the failure goes to Failures.fail and the constructor
            // throws. A kind 8 instance therefore never exists without a factory.
            8 -> try {
                target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                Failures.fail("Couldn't create XmlPullParserFactory instance", e)
                throw NullPointerException()
            }
            16 -> target = SessionStore()
            23 -> {}
            else -> target = DefaultStore()
        }
    }

    /**
     * Kind 12 registers a ChannelHolder around this instance as the handler of the
     * "flutter/keyboard" channel, using the JSON codec; `target` stays null.
     */
    constructor(messenger: Messenger) {
        kind = 12
        val keyboardHandler = ChannelHolder(this)
        NamedChannel(messenger, "flutter/keyboard", JsonCallCodec.INSTANCE, null).setHandler(keyboardHandler)
    }

    /**
     * Kind 15 likewise puts an ActionDispatcher of kind 18 around this instance on the
     * "flutter/spellcheck" channel.
     */
    constructor(executor: MessageExecutor) {
        kind = 15
        val spellCheckHandler = ActionDispatcher(this, 18)
        NamedChannel(executor, "flutter/spellcheck", JsonCallCodec.INSTANCE, null).setHandler(spellCheckHandler)
    }

    /**
     * Stores the event sink on the StreamPlugin held in `target`. onCancel clears it again, so
     * events can be sent only between a listen and a cancel.
     */
    override fun onListen(arguments: Any?, events: EventEmitter?) {
        (target as StreamPlugin).eventEmitter = events
    }

    override fun onArEffectPreviewed(event: CheckableArEffect) {
    }

    /**
     * Needs `target` to be the parser factory set by kind 8. Each call makes a fresh parser from
     * that shared factory, so calls don't share parser state.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: SourceInputStream): Any {
        try {
            val parserFactory = target as XmlPullParserFactory?
            val placemarksXmlParser = parserFactory!!.newPullParser()
            // A null encoding lets the pull parser detect the stream's encoding itself.
            placemarksXmlParser.setInput(inputStream, null)
            return StreamingMediaParser(uri.toString()).parse(placemarksXmlParser) as StreamManifest
        } catch (xmlException: org.xmlpull.v1.XmlPullParserException) {
            // An XML error that wraps an IOException is rethrown as that IOException, so callers
            // see a read failure. Any other XML error becomes a ContentParseException built with a
            // null message.
            if (xmlException.detail is IOException) {
                throw xmlException.detail as IOException
            }

            throw ContentParseException.forManifest(null, xmlException)
        }
    }

    /**
     * Writes the interface token, then a flag: 0 when `target` holds no request, or 1 followed by
     * the request itself. It sends the parcel with transaction code 1 and no reply parcel, so
     * nothing is read back.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val resultSource = taskSource as TaskResultSource
        val proxy = (client as ServiceConnector).getService() as BillingServiceProxy
        val request = target as ServiceRequest?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.g)
        val parcelMarker = ParcelHelper.marker
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            proxy.f.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled in `finally`, so it is returned to the pool even when
            // `transact` throws.
            parcel.recycle()
        }
        // The result is set only after `transact` returns. If it throws, the exception propagates
        // and the task result is never set.
        resultSource.setResult(null)
    }

    /**
     * This and the other list-update callbacks (onInserted, onRemoved, onChanged) pass their
     * positions unchanged to the ItemListAdapter held in `target`.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (target as ItemListAdapter).notifyMoved(fromPosition, toPosition)
    }

    /**
     * Resumes the suspended caller held in `target` with the failure, so the exception surfaces
     * where the call was awaited.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: RequestCall, th: Throwable) {
        val result = (target as ContinuationHandle<Any?>)
        result.resumeWith(Result.failure(th))
    }

    override fun onInserted(position: Int, count: Int) {
        (target as ItemListAdapter).notifyRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        (target as ItemListAdapter).notifyRangeRemoved(position, count)

    }

    /**
     * `fileName` is ignored: every call opens a new HelperConnection over the same helper's
     * writable database.
     */
    override fun open(fileName: String): DbConnection {
        return HelperConnection((target as DatabaseOpenHelper).writableDatabase())
    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * Reads the package name from the context the ContextProvider in `target` gives. A null name
     * is reported through Checks.fail, and null is then returned.
     */
    override fun get(): Any? {
        val packageName = ((target as ContextProvider).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        Checks.fail("Cannot return null from a non-@Nullable @Provides method")
        return null
    }

    /**
     * Type 5 always gets the shared NoOpHandler. Every other type gets one DefaultHandler kept in
     * `target`, which is replaced only while `target` is null.
     */
    override fun handlerFor(type: Int): TypeHandler {
        if (type == 5) {
            return NoOpHandler.INSTANCE
        } else {
            // The default handler is created on first use and then reused.
            if (target as DefaultHandler? == null) target = DefaultHandler()
            return target as DefaultHandler
        }
    }

    /**
     * The finger's delta is mapped through the view's matrix before being added to x and y, so a
     * rotated view follows the finger. For example, if the matrix rotates by 90 degrees, a delta
     * of (10, 0) moves the view by (0, 10). `px` and `py` are not used.
     */
    override fun onMove(dx: Float, dy: Float, px: Float, py: Float) {
        val point = floatArrayOf(dx, dy)
        (target as DraggableView).matrix.mapVectors(point)
        (target as DraggableView).setX((target as DraggableView).x + point[0])
        (target as DraggableView).setY((target as DraggableView).y + point[1])
        (target as DraggableView).dragged = (true)
        // The action callback is told after the new position and the dragged flag are set, so it
        // sees the moved view.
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

    /**
     * Files each migration under its start version, then under its end version in a TreeMap. For
     * example, migrations 1→2 and 1→3 land in the map for key 1, ordered by end as {2, 3}.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: SchemaMigration) {
        val start = migration.startVersion
        val end = migration.endVersion
        val migrations = target as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
        var targetMap = migrations[start]
        if (targetMap == null) {
            targetMap = TreeMap()
            migrations[start] = targetMap
        }
        // A second migration with the same start and end is logged as a warning and then replaces
        // the first, so the last one added wins.
        if (targetMap.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + targetMap[end] + " with " + migration)
        }
        targetMap[end] = migration
    }

    override fun onCancel() {
        (target as StreamPlugin).eventEmitter = null
    }


    /**
     * Work happens only when the insets differ from those last stored on the coordinator. In that
     * case the new insets are stored along with whether the top system-window inset is positive.
     * Drawing is skipped when that flag is false and the coordinator has no background.
     */
    override fun onApplyInsets(
        view: View?,
        insets: InsetsCompat
    ): InsetsCompat {
        val originalInsets = (insets.impl)
        val coordinator = target as CoordinatorLayout
        if (!Objects.equals(coordinator.G, insets)) {
            coordinator.G = insets
            coordinator.H = (insets.systemWindowInsetTop() > 0)
            coordinator.setWillNotDraw(!coordinator.H && coordinator.getBackground() == null)

            // If the insets arrive already consumed, no child's behavior is consulted; the layout
            // is still requested.
            if (!originalInsets.isConsumed()) {
                // Each fitting child's behavior is given the insets in turn, until one consumes them.
                var dispatched = insets
                val childCount = coordinator.getChildCount()
                for (i in 0..<childCount) {
                    val child = coordinator.getChildAt(i)
                    val animators = ViewCompatState.animators
                    if (child.getFitsSystemWindows() && (child.getLayoutParams() as CoordinatedParams).behavior != null
                        && (child.getLayoutParams() as CoordinatedParams).behavior!!
                            .onApplyWindowInsets(coordinator, child, dispatched).also { dispatched = it }.impl.isConsumed()
                    ) {
                        // Stops at the first child whose behavior returns consumed insets, so
                        // later fitting children are not offered any. Each behavior gets the
                        // insets the previous one returned.
                        break
                    }
                }
            }

            coordinator.requestLayout()
        }
        // The incoming insets are returned unchanged, not the ones the behaviors produced.
        return insets

    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: RequestCall, response: CallResponse) {
        // Resumes the awaiting caller with the whole response. No status check is made here, so
        // error responses arrive as success too.
        val result = (target as ContinuationHandle<Any?>)
        result.resumeWith(Result.success(response))
    }

    /**
     * Looks up a string resource named `localeId` in this package. When `languageId` is given, a
     * configuration context for that locale is used, so the string resolves in that language; with
     * null, the base context's locale applies. The result is null when no such resource exists
     * (identifier 0).
     */
    fun localizedString(localeId: String, languageId: String?): String? {
        val context = (target as LocaleResources).context
        val localizedContext = languageId?.let { langId ->
            val locale = LocaleResources.localeFromString(langId)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } ?: context
        val packageName = context.packageName
        val resourceId = localizedContext.resources.getIdentifier(localeId, "string", packageName)
        return if (resourceId != 0) localizedContext.resources.getString(resourceId) else null
    }

    /**
     * When a child exists at `index`, it is passed to RecyclerView's own handling and its
     * animation is cleared before removal. With no child there, only removeViewAt runs.
     */
    fun removeChildAt(index: Int) {
        val view = (target as RecyclerView).getChildAt(index)
        if (view != null) {
            (target as RecyclerView).q(view)
            view.clearAnimation()
        }
        (target as RecyclerView).removeViewAt(index)
    }

    /**
     * Does nothing when the overlay has no callback. Otherwise it needs that callback to be a
     * VideoEditorBridge whose target is the EffectsEditorFragment.
     */
    override fun onArEffectSelected(event: CheckableArEffect) {
        val callback = (target as EditorOverlayView).callback
        if (callback != null) {
            val fragment = (callback as VideoEditorBridge).target as EffectsEditorFragment
            val effect = event.arEffect
            val selection = fragment.effectsViewModel().effectSelection
            val removed = event.b
            // When `removed` is false, the event's effect becomes current. When it is true, the
            // selection falls back to the default effect. In both cases observers are notified
            // before the view model is told.
            selection.currentEffect = if (!removed) effect else selection.defaultEffect()
            selection.notifyChanged()
            // A chosen effect is logged under the editor's colour category and applied; a removed
            // one makes the view model reset instead.
            if (!removed) {
                val viewModel = fragment.effectsViewModel()
                viewModel.logEvent("editor", EffectCategory.COLOR, null)
                viewModel.applyEffect(effect)
            } else {
                fragment.effectsViewModel().resetEffect()
            }
        }
    }

    /**
     * Returns the future at once and enqueues the call with an ActionDispatcher of kind 20 around
     * that future. That dispatcher receives the call's callbacks.
     */
    override fun adapt(call: HttpCall): Any {
        val xhr = CancellableCallFuture(call)
        call.enqueue(ActionDispatcher(xhr, 20))
        return xhr
    }

    /**
     * Acts only for kind 13, with `target` holding a ChannelHolder. Each branch replies exactly
     * once, with success, error or notImplemented.
     */
    override fun onMethodCall(call: MethodInvocation, result: MethodResult) {
        when (kind) {
            13 -> {
                val holder = target as ChannelHolder
                // Returns without sending any reply when the holder's secondary value is null.
                if ((holder.secondary as o_2?) == null) {
                    return
                }
                val reply = result as ReplyResult
                try {
                    // Dispatches on the method name. Unknown names get notImplemented, and a
                    // JSONException from any branch becomes an error reply prefixed "JSON error:
                    // ".
                    when (call.method) {
                        "SystemSound.play" -> {
                            try {
                                val soundType: Int = PlatformConstants.soundType(call.arguments as String?)
                                val plugin = (holder.secondary as o_2).u as f_2
                                // Only sound type 1 plays a click. Other types still reply success
                                // without playing anything.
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
                                var primaryColor: Int = arguments.getInt("primaryColor")
                                // A zero colour is passed on as zero; any other value has the
                                // constant's bits ORed in before use.
                                if (primaryColor != 0) {
                                    primaryColor = primaryColor or -16777216
                                }
                                val label: String? = arguments.getString("label")
                                val activity = ((holder.secondary as o_2).u as f_2).a
                                // API 28 and above builds the description through
                                // TaskDescriptionCompat. Older versions use the deprecated
                                // constructor with no icon.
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
                            // Each call installs a new visibility listener on the decor view,
                            // replacing any earlier one.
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
                            // When popSystemNavigator returns false, the activity handles the back
                            // itself. An activity with a back dispatcher gets a back press; any
                            // other activity is finished.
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
                            // A null format name passes a null format on. An unknown name replies
                            // with an error that names it, then returns before the clipboard is
                            // read.
                            if (contentFormatName != null) {
                                try {
                                    contentFormat =
                                        ClipboardFormat.fromName(contentFormatName)
                                } catch (e: NoSuchFieldException) {
                                    reply.error(
                                        "error",
                                        "No such clipboard content format: $contentFormatName", null
                                    )
                                    return
                                }
                            }
                            val clipboardContent: CharSequence? =
                                (holder.secondary as o_2).e(contentFormat)
                            // Non-null content is sent as {"text": content}; no content replies
                            // success with null.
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
                            // A missing "text" key throws a JSONException, which the outer handler
                            // turns into the "JSON error" reply.
                            val clipboardText: String? = set.getString("text")
                            val clipboard: ClipboardManager =
                                (((holder.secondary as o_2).u as f_2).a
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            val newClipboardData = ClipData.newPlainText("text label?", clipboardText)
                            clipboard.setPrimaryClip(newClipboardData)
                            reply.success(null)
                        }
                        "Clipboard.hasStrings" -> {
                            val clipboard: ClipboardManager =
                                (((holder.secondary as o_2).u as f_2).a
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            // True only when a primary clip exists and its description has a text
                            // MIME type. A null description counts as false.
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
                            // The shared text may be null; the chooser is started with no title.
                            intent.putExtra(Intent.EXTRA_TEXT, text)
                            plugin.a.startActivity(Intent.createChooser(intent, null))
                            reply.success(null)
                        }
                        else -> {
                            reply.notImplemented()
                        }
                    }
                } catch (e: JSONException) {
                    reply.error("error", "JSON error: " + e.message, null)
                }

            }
        }
    }
}
