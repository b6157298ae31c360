/*
 * Connects the video editor's screens, effect overlay, dependency-injection setup and a platform
 * method channel through one bridge class, whose role is fixed by the constructor that builds it.
 * The drafts constructor keeps a filtered, sorted copy of the drafts list. The plugin constructor
 * fills a Koin module, and registerMubertCredentials can add a credentials singleton to such a
 * module. The overlay callbacks hand object-effect moves and selections to a timeline fragment's
 * view model. onUndoRequested and handleRequest drive an effects editor fragment, and onMethodCall
 * answers stylus-handwriting calls. Every one of these paths reads the shared target field, so
 * target must already hold the matching object.
 */
package drafts

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.os.Build
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import gm.MethodCallHandler as MethodHandler
import gm.MethodCall as MethodInvocation
import gm.MethodResult
import kotlinx.coroutines.channels.Channel
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.bumptech.glide.MiscUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import coroutines.CoroutineLauncher as Launcher
import kotlinx.coroutines.CoroutineStart
import app.editor6.VideoEditorFragment as EffectsEditorFragment
import editing.PlaybackBlock
import app.editor6.EditorAction as ResetEffectsAction
import effects3.ObjectEffect
import effects3.BlurEffect as PipEffect
import effects3.StickerEffect
import effects3.TextEffect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import app.tasks.AreaComparator
import app.timeline.TimelineEditorFragment as ObjectEffectsFragment
import app.editor.ObjectEffectController
import app.editor.OverlayCallback
import app.core2.ActionDispatcher as ChannelHolder
import app.util3.AppUtils as EffectRules
import app.wrapper2.ViewDelegate as ScribeBinding
import app.editor9.CaptionsDialogType as ConfirmationType
import app.gallery3.Draft as ListEntry
import app.gallery3.AdvancedAudioVolumeParams as VolumeState
import app.utils.CommonUtils
import java.util.Stack
import kotlin.coroutines.EmptyCoroutineContext
import android.util.Log
import app.browser.MubertApiConfig as MubertConfig
import credentials.ConfigFactory
import modules.ModuleSetup
import modules.RootScope
import org.json.JSONException
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import plugin.EditorConfig
import plugin.EditorHost

// The AR effects' selection's current effect (EffectsViewModel.selectedEffect), under the name request 1000 commits it by
// and the overlay's AR-effect listener sets it by.
internal var app.gallery3.EffectsViewModel.currentEffect: com.fenriro.sdk.arcloud.data.source.model.ArEffect?
    get() = selectedEffect
    set(value) { selectedEffect = value }

/**
 * One class serves many roles. The kind field picks the role and target holds that role's object.
 * Each method casts target to the type it needs, so calling a method meant for a different kind
 * throws ClassCastException. The project creates kinds 0, 10 (the host plugin's module: plugin.VideoEditorPlugin),
 * 14, 17 and 29; the library roles that nothing creates stand in VideoEditorBridgeLibraryRoles.kt, out of the build.
 */
open class VideoEditorBridge : MethodHandler, ObjectEffectController, OverlayCallback {

    /**
     * Set once by each constructor: 0 by the drafts constructor, 10 by the plugin constructor, and
     * the caller's value by the generic one; onMethodCall reads it, but every value lands in the
     * same branch.
     */
    @JvmField
    val kind: Int

    /**
     * Shared by every role method, which cast it on each call; it can be reassigned after
     * construction, and later calls then see the new object.
     */
    @JvmField
    var target: Any? = null

    /**
     * Starts target as the drafts list with the current draft removed, then keeps collecting later
     * changes of both flows on the main thread.
     */
    constructor(context: Context, source: DraftsManager) {
        kind = 0
        val entriesFlow = source.draftsState
        val value = entriesFlow.value
        val selectedFlow = source.currentDraftState
        // For example, with drafts A, B and C where B has the same creation time as the current
        // draft, the list is A and C in the comparator's order.
        val list = filterEntries(value, selectedFlow.value)
        this.target = list
        val entriesStream = entriesFlow.asStateFlow()
        val selectedStream = selectedFlow.asStateFlow()
        val combiner: suspend (List<ListEntry>, ListEntry) -> List<ListEntry> = { nodes, feature -> filterEntries(nodes, feature) }
        // Re-runs filterEntries whenever either the drafts list or the current draft emits, so
        // both inputs stay paired.
        val combined = combine(entriesStream, selectedStream, combiner)
        val scope = CoroutineScope(Dispatchers.Main)
        1.coerceAtLeast(Channel.BUFFERED)
        val emptyContext = EmptyCoroutineContext
        // Shares the combined entries eagerly into a state flow seeded with the filtered list.
        val sharing = combined to emptyContext
        // Seeded with the same filtered list placed in target, so readers of the state see a value
        // before the first combined emission arrives.
        val state = MutableStateFlow(list)
        val sharingContext = sharing.second
        val upstream = sharing.first
        val eager = SharingStarted.Eagerly
        // The collection runs in a scope on Dispatchers.Main that is never cancelled here, so it
        // lasts as long as both upstream flows keep running.
        Launcher.launch(
            scope, sharingContext, if (eager == eager) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED,
            { upstream.collect(state) }, 0
        )
    }

    /**
     * Takes the role object and kind exactly as given; nothing checks that the object matches the
     * kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(config: EditorConfig, host: EditorHost) {
        kind = 10
        // The setup gets the config, this bridge and the host; invoking it on the empty module
        // fills the module, and the filled module then becomes target.
        val setup = ModuleSetup(config, this, host, 2)
        val module = Module()
        setup.invoke(module)
        target = module
    }

    /**
     * Target must be the timeline fragment; the copied effect replaces the old one through the
     * view model's updateEffect.
     */
    override fun applyCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, isFinal: Boolean) {
        val viewModel = (target as ObjectEffectsFragment).viewModel
        // Linked effects are moved through updateCoordinates, so they are skipped here to
        // avoid a second update.
        if (EffectRules.isEffectLocked(effect)) {
            return
        }
        // Only text, sticker and blur effects take new coordinates. Each copy gets
        // the current time as its timestamp, and any other effect type is left untouched.
        val newEffectVisual: ObjectEffect = when (effect) {
            is TextEffect -> {
                effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
            }
            is StickerEffect -> {
                StickerEffect.`copy$default`(effect, null, 0, 0, 0, params, System.currentTimeMillis(), null, false, null, null, 975)
            }
            is PipEffect -> {
                val pipEffect = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                // The blur mask is redrawn on the copy for its new coordinates before it reaches the
                // view model.
                CommonUtils.drawShapeMask(pipEffect.maskBitmap, pipEffect.coordinatesParams, pipEffect.type)
                pipEffect
            }
            else -> return
        }
        viewModel.updateEffect(newEffectVisual)
    }

    /**
     * Asks the timeline fragment's view model for the size of its drawing surface each time, so
     * the answer follows any later surface change.
     */
    override fun getSurfaceSize(): Size = (target as ObjectEffectsFragment).viewModel.surfaceSize()

    /**
     * Removal needs no handling here, so the callback does nothing.
     */
    override fun onObjectRemoved(effect: ObjectEffect?) {
    }

    /**
     * The counterpart of applyCoordinates: only locked effects are handled here, by the effect's
     * uuid, and a null params is passed to the view model unchanged.
     */
    override fun updateCoordinates(effect: ObjectEffect, params: ObjectEffectCoordinatesParams?) {
        val viewModel = (target as ObjectEffectsFragment).viewModel
        if (EffectRules.isEffectLocked(effect)) {
            viewModel.updateCoordinates(effect.uuid, params)
        }
    }

    /**
     * A null effect means the overlay lost its selection, so the view model's selection is cleared
     * rather than set.
     */
    override fun onObjectSelected(effect: ObjectEffect?) {
        if (effect != null) {
            ((target as ObjectEffectsFragment).viewModel).selectEffect(effect)
        } else {
            ((target as ObjectEffectsFragment).viewModel).clearSelection()
        }
    }

    /**
     * A newly added object becomes the selected one at once.
     */
    override fun onObjectAdded(effect: ObjectEffect) {
        (target as ObjectEffectsFragment).viewModel.selectEffect(effect)
    }

    companion object {
        /**
         * Drops every entry that has the same creation time as the given entry, then sorts the
         * rest; an empty input gives an empty list.
         */
        @JvmStatic
        fun filterEntries(nodes: List<ListEntry>, feature: ListEntry): List<ListEntry> {
            return nodes.filterNot { it.hasSameCreationTime(feature) }.sortedWith(AreaComparator(23))
        }

        /**
         * Adds a MubertConfig singleton to the given module only when the editor config's params
         * hold both keys as strings; every other case only logs a warning.
         */
        @JvmStatic
        @OptIn(KoinInternalApi::class)
        fun registerMubertCredentials(module: Module, config: EditorConfig) {
            val myParams = config.garneRex.params
            if (myParams != null) {
                try {
                    // Reads every key into a map first; a JSONException thrown during the read
                    // ends in the catch below, so nothing is registered.
                    val myMap = myParams.keys().asSequence().associateWith { myParams.get(it) }
                    val token: String? = myMap["mubertToken"] as? String
                    val licence: String? = myMap["mubertLicence"] as? String
                    // The as? casts turn a missing key and a non-string value into null alike; a
                    // numeric licence, for example, gives the missing-parameters warning.
                    if (licence != null && token != null) {
                        val configFactory = ConfigFactory(1, licence, token)
                        val definition = BeanDefinition(
                            RootScope.rootScopeQualifier, MubertConfig::class, null, configFactory,
                            Kind.Singleton, emptyList()
                        )
                        // Registered under the root scope qualifier, so the config can be resolved
                        // from the root scope.
                        module.indexPrimaryType(SingleInstanceFactory(definition))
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

    }

    /**
     * Target must be the effects editor fragment, and its binding must be present, or the !!
     * throws.
     */
    fun onUndoRequested() {
        val fragment = target as EffectsEditorFragment
        val synchronizer = fragment.editorViewModel.effectHistory
        // With no history, or an undo stack equal to the saved stack, there is nothing to lose, so
        // the tool closes at once; otherwise the user must first confirm the reset in a dialog.
        if (synchronizer == null || synchronizer.undoStack == synchronizer.savedStack) {
            (fragment.binding!!.firstView as EditorOverlayView).closeTool()
        } else {
            fragment.showDialog(
                ConfirmationType.RESET_EFFECTS, ResetEffectsAction(fragment, 4) as () -> Unit
            )
        }
    }

    /**
     * Dispatches on request codes: 1000 commits the selected AR effect, 1001, 2001 and 2002 open
     * tools 4, 1 and 3, 2005 opens the audio editor, 2006 publishes volume levels, and any other
     * code does nothing.
     */
    fun handleRequest(requestCode: Int) {
        val viewModel = (target as EffectsEditorFragment).editorViewModel
        val session = viewModel.session
        if (requestCode != 1000) {
            if (requestCode != 1001) {
                if (requestCode != 2001) {
                    if (requestCode != 2002) {
                        if (requestCode != 2005) {
                            if (requestCode != 2006) {
                                return
                            }
                            // Builds the volume ranges from the current media state and track
                            // manager; the original video's volume and availability come from that
                            // result.
                            val volumes = viewModel.trackAnalyzer.buildRangesFor(viewModel.mediaState, viewModel.trackManager)
                            val volumeLiveData = viewModel.volumeState
                            val videoVolume = volumes.originalVolume
                            val hasVideoAudio = volumes.originalAvailable
                            val musicEnabled = viewModel.musicEnabled
                            val enabled = musicEnabled.value
                            val isEnabled = enabled == true
                            // Music volume stays 0 unless music is enabled and a music effect
                            // exists, so disabled music shows as 0 and hasMusic is false.
                            var rawMusicVolume = 0.0f
                            if (isEnabled) {
                                val musicEffect = viewModel.musicEffect
                                if (musicEffect != null) {
                                    rawMusicVolume = musicEffect.volume
                                }
                            }
                            val musicVolume = MiscUtils.toPercent(rawMusicVolume)
                            val hasMusic = viewModel.musicEffect != null && musicEnabled.value == true
                            volumeLiveData.value = VolumeState(videoVolume, musicVolume, hasVideoAudio, hasMusic)
                            return
                        }
                        viewModel.audioEditorShown.postValue(true)
                        // The job from the first playback block is kept in playbackJob; the second
                        // launch below is not stored.
                        viewModel.playbackJob = Launcher.launch(
                            viewModel.viewModelScope, null, null, PlaybackBlock(3, null, viewModel), 3
                        )
                        // The session's settings are kept on the view model before the preview
                        // stops and the music state is rebuilt.
                        viewModel.savedSettings = session.settings
                        viewModel.stopPreview()
                        val firstEffect = session.effects.firstOrNull()
                        // Only a first session effect that is an EditorMusicEffect becomes the
                        // music effect; an empty session or any other effect type sets null.
                        viewModel.musicEffect = firstEffect as? EditorMusicEffect
                        viewModel.refreshMusic()
                        if (viewModel.player != null) {
                            // Clears the player's tracks before the second playback block runs and
                            // the preview restarts.
                            val tracks: List<Nothing> = emptyList()
                            viewModel.player?.setTracks(tracks)
                        }
                        Launcher.launch(viewModel.viewModelScope, null, null, PlaybackBlock(4, null, viewModel), 3)
                        viewModel.startPreview()
                        return
                    }
                    // Each tool branch reports the screen, selects its tool, seeks the player to 0
                    // and refreshes the timeline, in that order.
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
        // Commits the current AR effect as applied, then drops the undo history and replaces the
        // history stack with an empty one.
        viewModel.appliedEffect = viewModel.effectSelection.currentEffect
        viewModel.effectHistory = null
        viewModel.historyState.value = Stack()
    }

    /**
     * Target must be a ScribeBinding whose own target is a ChannelHolder; when that inner target
     * is null the call returns without replying to result.
     */
    override fun onMethodCall(call: MethodInvocation, result: MethodResult) {
        when (kind) {
            else -> {
                val scribe = (target as ScribeBinding).target as ChannelHolder? ?: return
                when (call.method) {
                    "Scribe.isFeatureAvailable" -> {
                        try {
                            // Below API 34 this reports false instead of an error, while
                            // isStylusHandwritingAvailable reports an error on those versions.
                            val methodChannelResult: Boolean = if (Build.VERSION.SDK_INT >= 34) {
                                (scribe.primary as InputMethodManager).isStylusHandwritingAvailable()
                            } else {
                                false
                            }
                            result.success(methodChannelResult)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "Scribe.startStylusHandwriting" -> {
                        try {
                            // Handwriting starts on the holder's secondary object, cast to View,
                            // through the InputMethodManager held as primary.
                            if (Build.VERSION.SDK_INT >= 33) {
                                val inputManager: InputMethodManager =
                                    scribe.primary as InputMethodManager
                                inputManager.startStylusHandwriting(
                                    scribe.secondary as View,
                                )
                                result.success(null)
                            } else {
                                result.error("error", "Requires API level 33 or higher.", null)
                            }
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "Scribe.isStylusHandwritingAvailable" -> {
                        try {
                            if (Build.VERSION.SDK_INT >= 34) {
                                val inputManager: InputMethodManager =
                                    scribe.primary as InputMethodManager
                                val isAvailable: Boolean = inputManager.isStylusHandwritingAvailable()
                                result.success(isAvailable)
                            } else {
                                result.error("error", "Requires API level 34 or higher.", null)
                            }
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    else -> {
                        // Any method name other than the three handled here gets notImplemented.
                        result.notImplemented()
                    }
                }
            }
        }

    }

}
