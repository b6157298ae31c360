/*
 * Runs the video editor screen as a bottom sheet. When the view is created it rebuilds the editor
 * state from a session: clips, music, timed effects and transitions go into the view model's
 * managers. It then wires the binding's lists, buttons, timeline, board, pipette and drawing views
 * to callbacks and observes the view model's live data for the rest of the view's life. User
 * actions such as effect types, gallery imports, music, captions, text, stickers, volume and clip
 * order are routed to the view model, and most edits are recorded as undoable actions. Each such
 * action is built from a HistoryState and one undo step and one redo step, in that order. Host
 * callbacks are resolved in onAttach and dropped in onDetach. Adapters, helpers and popups exist
 * from onViewCreated to onDestroyView, which also cancels the view model's jobs and marks the
 * arguments so that a recreated view resumes the repository's session.
 */
package app.editor7

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import editor.EditorViewModel
import editor.isPlaying
import editor.position
import editor.setPlaying
import alignment.AlignmentCallback
import app.tracking.AnalyticsType as EffectEvent
import analytics.HistoryOperation
import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.effects7.ImageLoading
import androidx.recyclerview.widget.RecyclerView
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import blurfx.BlurEffectDrawable
import connectivity.ApplicationContextHelper as BundleFactory
import colorfx.ColorEffectDrawable
import com.fenriro.sdk.core.ui.CenterLayoutManager
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable
import com.fenriro.sdk.effects.ve.visual.FxEffectProvider
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.PipetteView
import com.circliva.circliva.R
import app.decoder.EditorUtils
import kotlinx.coroutines.launch
import config.items
import sessions.volumes
import timeline.TimelineMode as TimelineContainerV2Mode
import dispatchers.AppDispatchers as DispatcherHolder
import core.RecordMode
import core.id
import databinding.FragmentEditorV2Binding
import pipette.CoordinatesColorProvider
import app.dialog.AlertDialogHelper as ConfirmationDialogs
import kotlin.coroutines.CoroutineContext
import app.editor9.ModuleRegistrar as CaptionPredicate
import app.editor9.EditorArgsV2 as EditorArgs
import app.editor9.CaptionsDialogType as EditorConfirmation
import app.editor9.UndoRedoPair as HistoryAction
import app.editor9.Snapshot as HistoryState
import app.editor7.TimelineActionHandler as HistoryStep
import app.editor7.EditorLambda2 as HistoryArgStep
import app.editor7.TextEffectRedoLambda as TextHistoryStep
import app.editor7.VideoTrimLambda as VolumeHistoryStep
import app.editor7.UndoDeleteLambda as ReorderHistoryStep
import editing.StickerParams
import app.editor7.TimelineViewProvider
import app.editor7.ProviderLambda as LazyInitializer
import app.editor7.AudioMenuAction as EffectTypeAction
import editing.durationMs
import editoractions.DrawParams
import editoractions.TimelineCallback
import editoractions.ViewAction
import app.editor7.EditorEffectsUtils as Effects
import app.audio.ComponentGetter as OwnerProducer
import feature.FeatureEvent
import feature.FeatureResultPending
import feature.FeatureResultReady
import feature.data
import feature.request
import feature.GalleryRequestCallback
import feature.NoTextStyle
import feature.StubLauncher
import feature.provide
import feature.attach
import feature.observe
import app.textstyle.ElementState
import app.textstyle.TextStyleBottomSheet.Callback as TextStyleCallback
import feature.TextStyleItem
import com.fenriro.sdk.core.ui.OnMusicTrackHandler as TrackResultCallback
import app.effects7.ClipConfirmation as ConfirmationType
import app.effects7.CameraLayoutType as GalleryMode
import app.effects3.VideoEffect as EffectClassEntry
import app.effects3.EffectRegistry as EffectFactory
import com.fenriro.sdk.core.effects.EffectProvider
import gallery.GalleryArgs
import helpers.EditorViewHelper
import host.OnActionCallback
import app.crypto.legacy.ErrorReporter as LogUtils
import masks.MaskBitmaps
import media.OnGalleryResultHandler
import media.ReorderItem
import app.gallery3.TrackData
import app.gallery3.MusicSourceType as TrackType
import app.gallery3.TrackValidationResult as TrackValidation
import app.gallery3.AdvancedAudioVolumeParams as VolumeParams
import app.media.MediaType
import app.ui.AppUi as Messages
import androidx.activity.OnBackPressedCallback
import app.editor3.LayoutListener as KeyboardLayoutListener
import panels.PanelCallback
import app.editor.dialogs.VolumeChangeListener
import app.editor3.EditorItemAdapter as PanelItemsAdapter
import app.editor7.DrawBottomSheetFragment as DrawV2BottomSheet
import app.editor7.FragmentEventObserver as EditorStateObserver
import app.editor7.EffectsEditorCallback as EffectsCallback
import app.editor7.EditorEffectCallback as EditorViewActionCallback
import app.editor7.EditorTimelineCallbacks as TimelineActionCallback
import app.editor7.MenuDismissListener as TextPopupDismissListener
import app.editor7.VolumeDismissListener as VolumeSheetDismissListener
import app.editor7.EffectsBottomSheetFragment as EffectsV2BottomSheet
import app.editor7.EditVolumeBottomSheet as VolumeBottomSheet
import popups.TextOptionsListener
import app.value.StringValue as NameQualifier
import app.video.TrackUtils as VideoRanges
import restore.SerializedEffectProvider
import sessions.BlurEffectData
import sessions.EditorSession
import sessions.SessionRepository
import sessions.aspectRatio
import sessions.blurEffects
import sessions.blurRadius
import sessions.coordinates
import sessions.currentSession
import sessions.id
import sessions.items
import sessions.session
import sessions.sessionRepository
import sessions.shapeName
import sessions.state
import sessions.timedEffects
import sessions.uri
import sessions.videos
import editor.attachSurface
import editor.entries
import editor.removeIf
import speed.SpeedEffect
import stickers.StickerCallback
import app.tasks.TaskRunner as FragmentRunnable
import app.stories.TextAlignment
import effects3.TextEffect
import textinput.TextInputCallback
import timed.RestoredEffect
import effects2.SpeedTimedEffect
import effects2.VisualTimedEffect
import timeline.EffectType
import timeline.EffectTypeAdapter
import popup.PopupOption
import app.editor.ui.TimelineEffects as TimelineRegistry
import transforms.TransformUtils
import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData
import trimmer.ActionCallback
import app.utils.CommonUtils as ContextUtils
import app.files.ListUtils
import videoparts.TimelinePosition
import app.parcel.base.VideoRecordRange as VideoRange
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Objects
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Editor screen built on the trim bottom sheet base with fragment_editor_v2. It implements the
 * callback interfaces of the sheets and pickers it opens (volume, text style, captions, music,
 * stickers, gallery, alignment), so those child sheets call straight back into it, and each
 * callback is turned into view model calls here.
 */
class EditorFragment : BaseTrimBottomSheet(R.layout.fragment_editor_v2),
    EffectsSheetCallback,
    PanelCallback,
    TrackResultCallback,
    GalleryRequestCallback,
    TextStyleCallback,
    VolumeChangeListener,
    StickerCallback,
    TextInputCallback,
    CaptionsBottomSheetCallback,
    com.fenriro.sdk.core.ui.OnGarneRexContentCloseHandler,
    AlignmentCallback {

    /**
     * The companion doubles as the fragment's factory; FACTORY exposes that same object as a field
     * for callers that need one.
     */
    companion object : FragmentCompanion, EditorFragmentFactory {
        /** The companion as the editor's Java callbacks read it (EditorLambda2). */
        @JvmField val FACTORY: EditorFragmentFactory = this
    }

    /**
     * Holds the editor's view model, created on first read through LazyInitializer with an owner
     * producer. LazyThreadSafetyMode.NONE means it must only be read from one thread, the main
     * thread here, and the viewModel property casts its value on every access.
     */
    val viewModelLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.NONE,
        LazyInitializer(5, this, OwnerProducer(this, 20))
    )
    /**
     * View binding of fragment_editor_v2. onDestroyView still reads it after calling
     * super.onDestroyView, in order to clear the button drawables.
     */
    val binding: FragmentEditorV2Binding by viewBinding(
        FragmentEditorV2Binding::bind,
        EmptyViewBindingCallback
    )
    /** The binding under the name the draw tool reads the drawing and the player by (DrawToolClickListener). */
    val binding17: FragmentEditorV2Binding get() = binding
    /**
     * The text tool's options popup (add text, plus add captions when available).
     * onEffectTypeClicked replaces it, or sets it to null when only one option exists. While its
     * window is showing, further effect-type clicks are ignored.
     */
    var textOptionsPopup: EditorViewHelper? = null
    @JvmField
    var popupWindow: PopupWindow? = null
    /** The audio button's music-or-voiceover popup (AudioMenuAction kind 1 makes, shows and replaces it), as the text options have theirs. */
    @JvmField var popupController: app.core2.ActionDispatcher? = null
    var addMenu: menus.PopupMenuHolder? = null
    /**
     * Keyboard layout listener: onViewCreated adds it to the root's view tree observer, and
     * onDestroyView removes it from the window decor view's observer.
     */
    val globalLayoutListener = KeyboardLayoutListener(this, 2)
    var effectTypesAdapter: EffectTypeAdapter? = null
    /**
     * Gallery result host, resolved in onAttach. openGallery casts it to VideoCreationActivity
     * when a result is ready, so that activity must be the one implementing it.
     */
    var galleryResultHandler: OnGalleryResultHandler? = null
    /**
     * Receives the board view's actions; set on boardView in every onViewCreated.
     */
    val boardActionCallback = EditorViewActionCallback(this)
    /**
     * Panel adapters: each is built in onViewCreated with its own EditorEventCallback kind and set
     * to null in onDestroyView, so any code running outside the view's life sees null and must use
     * safe calls.
     */
    var effectsAdapter: PanelItemsAdapter? = null
    var musicAdapter: PanelItemsAdapter? = null
    var soundsAdapter: PanelItemsAdapter? = null
    var transitionsAdapter: PanelItemsAdapter? = null
    var adjustAdapter: PanelItemsAdapter? = null
    var masksAdapter: PanelItemsAdapter? = null
    var stickersAdapter: PanelItemsAdapter? = null
    var fxAdapter: PanelItemsAdapter? = null
    var filtersAdapter: PanelItemsAdapter? = null
    var speedAdapter: PanelItemsAdapter? = null
    var blurAdapter: PanelItemsAdapter? = null
    /**
     * The text-style list's adapter; onViewCreated submits the view model's fontsLive lists to it.
     */
    var textStylesAdapter: EffectTypeAdapter? = null

    // The panels' adapters under the names EditorActionHandler submits their lists to.
    val transitionAdapter: PanelItemsAdapter? get() = transitionsAdapter
    val pixelationAdapter: PanelItemsAdapter? get() = blurAdapter
    val filterAdapter: PanelItemsAdapter? get() = filtersAdapter
    val effectAdapter: PanelItemsAdapter? get() = effectsAdapter
    // The stickers panel: EditorActionHandler submits kind 18's list to its overlayAdapter, the value that this
    // fragment observes as stickerUpdates.
    val overlayAdapter: PanelItemsAdapter? get() = stickersAdapter

    // The text of a message's string resource id, as the editor's message handler (EditorActionHandler
    // kind 6) shows it in a snackbar.
    fun resolveText(res: Int): String = getString(res)
    /**
     * Host action callback resolved in onAttach; null when neither the parent fragment nor the
     * context implements it.
     */
    @JvmField
    var actionCallback: OnActionCallback? = null
    /**
     * Two separate TimelineActionCallback instances: this one drives the timeline container, the
     * next one the text panel and the text colour list's taps.
     */
    val timelineActionCallback = TimelineActionCallback(this)
    val textPanelActionCallback = TimelineActionCallback(this)
    val pendingRunnable = FragmentRunnable(this, 22)
    val mainHandler = Handler(Looper.getMainLooper())
    // The lower-third limit message's timer (EditorTimelineCallbacks.reset): the runnable that hides the overlay
    // 3 s later (TaskRunner kind 22) on the main handler, the pair that onDestroyView takes off.
    val handler: Handler get() = mainHandler
    val pendingLayoutRunnable: Runnable get() = pendingRunnable
    /**
     * Receives the overlay view's actions; onDestroyView detaches it from the overlay view before
     * the binding goes.
     */
    val overlayActionCallback = EditorViewActionCallback(this)
    /**
     * Timeline view provider, created once under a lock from a named qualifier. onViewCreated
     * casts its value to TimelineViewProvider and hands it to the timeline container.
     */
    val timelineViewProviderLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        LazyInitializer(4, this, NameQualifier("videoEditingEffectTimelineViewProvider"))
    )
    /**
     * Result of the last track request to trackLauncher. requestTrack stores it; onTrackSelected
     * and onDestroyView set it back to null.
     */
    var featureResult: feature.FeatureResult? = null

    /**
     * The music browser's name for the open track request (requestTrack keeps it): GarneRexBottomSheet.onDismiss
     * drops it when the browser closes.
     */
    var pendingRequest: feature.FeatureResult?
        get() = featureResult
        set(value) {
            featureResult = value
        }
    /**
     * Passed to StickerTask as its replace flag when a sticker is picked in onStickerSelected.
     */
    @JvmField
    var replaceSticker = false

    /**
     * Given to the speed sheet as its videoEditor in showSpeedSheet.
     */
    val sheetCallback = SheetCallback(this)
    /**
     * Trimmer host callback resolved in onAttach. onMediaFromGalleryAdded casts it to
     * VideoCreationActivity to close the media source.
     */
    var trimmerCallback: ActionCallback? = null
    /** The bottom controls, built for each view; the editor's other classes read them as a field. */
    @JvmField
    var bottomControls: EditorViewHelper? = null
    var uiHelper: EditorViewHelper?
        get() = bottomControls
        set(value) { bottomControls = value }
    /**
     * Action callback handed to each new draw sheet created by showDrawSheet.
     */
    val drawCallback = DrawCallback(this)
    val effectsCallback = EffectsCallback(this)
    val stateObserver = EditorStateObserver(this, 5)
    /**
     * Set by onViewCreated just before it feeds the arguments' track to onTrackSelected, which
     * passes its negation to TrackTask. onTrackSelected resets it only after a track passes
     * validation.
     */
    var predefinedTrack = false
    val drawActionCallback = DrawCallback(this)

    /**
     * The loading shape that the view hands its view model as it is made (onViewCreated: setLoadingShape): held, none
     * until one is set.
     */
    var heldLoadingShape: Any? = null
    fun loadingShape(): Any? = heldLoadingShape

    /**
     * Each read resolves viewModelLazy, so the first read anywhere creates the view model; code
     * keeps it in a local when it calls it several times.
     */
    val viewModel: EditorViewModel
        get() = viewModelLazy.value as EditorViewModel

    /** The screen's root, which the sheet base measures the visible height on. */
    override val rootLayout: ConstraintLayout
        get() = binding.root

    /** The editor's back handling, registered by the base on attach: the one createBackPressedCallback makes. */
    override val backPressedCallback: OnBackPressedCallback by lazy(LazyThreadSafetyMode.NONE) { createBackPressedCallback() }

    /** The screen controller's image loader (the board's stickers, the effect sheets' previews). */
    fun imageLoader(): ImageLoading = getController()

    /**
     * The same controller as imageLoader(), read as a property.
     */
    val imageLoading: ImageLoading
        get() = getController()

    /** The height a bottom sheet of the editor may take (its MAX_HEIGHT): the visible height below the status bar. */
    fun maxSheetHeight(): Int = visibleHeight

    /** The same height as the effects sheet's opener names it (the sheet's maxHeight). */
    val sheetType: Int get() = maxSheetHeight()

    /**
     * The drag-drop sheet's observer of the view model's loadingLive (its DragDropEvent): stateObserver, whose
     * kind 5 updates the sheet; EditorTimelineCallbacks adds it when the sheet opens and EditorDismissListener (4)
     * removes it when the sheet closes.
     */
    val trackCallback: EditorStateObserver
        get() = stateObserver

    /**
     * The clip-order sheet's dialog went (EditorTimelineCallbacks.selectEffect): the sheet's dismiss listener
     * (EditorDismissListener kind 4) brings back the panel and timeline and takes the sheet's observer off loadingLive.
     */
    fun onDragDropDismissed() {
        // Returns quietly when the drag-drop sheet or its dialog is absent. Otherwise it runs that
        // sheet's dismiss listener directly, so panels and observers are restored as if the dialog
        // itself had closed.
        val dialog = (childFragmentManager.findFragmentByTag("VEV2DragDrop") as? androidx.fragment.app.DialogFragment)?.dialog ?: return
        EditorDismissListener(this, 4).onDismiss(dialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each host callback comes from parentFragment when it implements the interface, otherwise from the
        // context. When neither does, the field stays null after a log entry, so every user must
        // null-check it.
        val parent = parentFragment
        val callback: OnActionCallback?
        if (parent is OnActionCallback) {
            callback = parent
        } else if (this.context is OnActionCallback) {
            callback = this.context as OnActionCallback
        } else {
            if (this.context == null) {
                Log.e(EditorFragment::class.java.simpleName, "Fragment not attached to host", null)
            } else {
                val simpleName = EditorFragment::class.java.simpleName
                LogUtils.logJoined("Can not get ", OnActionCallback::class.java.simpleName, " callback", simpleName, null)
            }
            callback = null
        }
        actionCallback = callback
        val galleryParent = parentFragment
        val handler: OnGalleryResultHandler?
        if (galleryParent is OnGalleryResultHandler) {
            handler = galleryParent
        } else if (this.context is OnGalleryResultHandler) {
            handler = this.context as OnGalleryResultHandler
        } else {
            if (this.context == null) {
                Log.e(EditorFragment::class.java.simpleName, "Fragment not attached to host", null)
            } else {
                val simpleName = EditorFragment::class.java.simpleName
                LogUtils.logJoined("Can not get ", OnGalleryResultHandler::class.java.simpleName, " callback", simpleName, null)
            }
            handler = null
        }
        galleryResultHandler = handler
        // Unlike the two lookups above, the trimmer callback starts as null and keeps that value
        // on both logging branches.
        val trimmerParent = parentFragment
        var trimmer: ActionCallback? = null
        if (trimmerParent is ActionCallback) {
            trimmer = trimmerParent
        } else if (this.context is ActionCallback) {
            trimmer = this.context as ActionCallback
        } else if (this.context == null) {
            Log.e(EditorFragment::class.java.simpleName, "Fragment not attached to host", null)
        } else {
            val simpleName = EditorFragment::class.java.simpleName
            LogUtils.logJoined("Can not get ", ActionCallback::class.java.simpleName, " callback", simpleName, null)
        }
        trimmerCallback = trimmer
    }

    /**
     * Called once by the lazy backPressedCallback; the base class registers the result on attach.
     */
    fun createBackPressedCallback(): OnBackPressedCallback {
        return androidx.fragment.app.FragmentBackPressedCallback(this, 12)
    }

    /**
     * Passes true to cancelCaptions, whereas a restart through requestCaptions passes false.
     */
    override fun onCaptionsStopRequested() {
        viewModel.cancelCaptions(true)
    }

    /** Clears the editor's selection: the captions sheet calls it when its captions are discarded or it closes. */
    fun resetSelection() = viewModel.resetSelection()

    override fun onEnabled(enabled: Boolean) {}

    override fun onVolumeSheetOpened() {}

    /**
     * Only a true request opens the gallery; false is ignored.
     */
    override fun onGalleryRequested(open: Boolean) {
        if (open) {
            openGallery()
        }
    }

    /**
     * Runs when a volume change is discarded. For the video volume, the screen first returns to
     * the voice state if the selected effect is a VOICE music effect, otherwise to the objects
     * state with the timeline items. Only then is the restored volume applied. For music volume
     * only applyVolume runs.
     */
    override fun onVolumeRestored(volume: Int?, video: Boolean) {
        val vm = viewModel
        Log.d("VEV2VM", "Discard volume = $volume, video = $video")
        if (video) {
            val state = vm.screenState
            val selected = vm.getSelectedEffect()
            val effect = if (selected is EditorMusicEffect) selected else null
            val newState: ScreenState
            if ((effect?.type) == MusicEffectType.VOICE) {
                newState = VoiceScreenState(vm.voiceState)
            } else {
                newState = ObjectsScreenState(false, null, vm.timelineItems)
            }
            state.value = newState
        }
        vm.applyVolume(volume, video)
    }

    /**
     * Applies a text style picked in the style sheet. It swaps the font list when moving to or
     * from NoTextStyle, sets the style, and on the first pick records the selected text effect as
     * the original in pendingTextStyleChange. For a real style or an existing preset, it
     * re-renders the selected non-caption text effect and stores the pair (original, restyled);
     * onTextStyleClosed turns that pair into one history entry or drops it.
     */
    override fun onTextStyleSelected(style: TextStyleItem) {
        val vm = viewModel
        val manager = vm.effectsManager
        val controller = manager.textController
        val previous = controller.currentStyle
        Objects.toString(style)
        Objects.toString(previous)
        val isNone = style is NoTextStyle
        val none = NoTextStyle.DEFAULT
        if (isNone) {
            // Default fonts are restored only when moving from a real style to none; picking none
            // twice leaves the font list unchanged.
            if (previous != none) {
                controller.setFonts(controller.defaultFonts())
            }
        } else if (previous is NoTextStyle) {
            controller.setFonts(controller.styledFonts())
        }
        controller.setStyle(style)
        // textStyleId of the text effect being edited, or 0 when nothing is edited. With the none
        // style and no preset, the edited effect is simply re-applied as it stands.
        val presetId = manager.editedTextEffect?.appearanceParams?.textStyleId ?: 0L
        if (style == none && presetId <= 0L) {
            val edited = manager.editedTextEffect
            if (edited != null) {
                manager.updateEffect(edited)
            }
        }
        val selected = vm.getSelectedEffect()
        val change = vm.pendingTextStyleChange
        var newChange: TextStyleChange? = null
        // Only the first pick records the original. Later picks keep it, so the single history
        // entry made on close undoes every pick at once.
        if (change == null && selected is TextEffect) {
            vm.pendingTextStyleChange = TextStyleChange(selected, null)
        }
        val currentPresetId = manager.editedTextEffect?.appearanceParams?.textStyleId ?: 0L
        // Skipped when the style is none and the edited text has no preset; in that case only the
        // re-apply above took effect.
        if (style != none || currentPresetId > 0L) {
            val value = style.styleId
            val effect = manager.selectedEffect()
            val restyled: TextEffect?
            if (effect is TextEffect && !EditorUtils.isCaption(effect)) {
                // styleId 0: the bitmap is rendered again with a copy of the current appearance,
                // and size and font stay as they are.
                if (value == 0L) {
                    val bitmap = controller.renderBitmap(effect)
                    restyled = effect.copy(appearanceParams = effect.appearanceParams.copy(), bitmap = bitmap)
                } else {
                    // Position of the effect's font among the styled fonts, first one if missing
                    val iterator = controller.styledFonts().iterator()
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (iterator.next().name == effect.appearanceParams.fontName) {
                            break
                        }
                        index++
                    }
                    // Example: styled fonts [A, B, C] and an effect in font B give index 1. Font Z
                    // is not found, gives -1 and falls back to 0, so the effect is switched to
                    // font A.
                    if (index == -1) {
                        index = 0
                    }
                    val bitmap = controller.renderStyledBitmap(effect, value)
                    // A null styled bitmap leaves restyled null, so neither the effect nor
                    // pendingTextStyleChange is changed.
                    if (bitmap != null) {
                        // The rendered bitmap's width and height become the effect's size, so a
                        // style that draws larger text grows the effect's bounds.
                        val pair = Pair(bitmap.width, bitmap.height)
                        val width = (pair.component1() as Number).toInt()
                        val height = (pair.component2() as Number).toInt()
                        restyled = effect.copy(
                            appearanceParams = effect.appearanceParams.copy(
                                width = width,
                                height = height,
                                fontIndex = index,
                                fontId = controller.styledFonts()[index].name,
                                presetId = value
                            ),
                            bitmap = bitmap
                        )
                    } else {
                        restyled = null
                    }
                }
            } else {
                restyled = null
            }
            if (effect != null) {
                Effects.validate(effect)
            }
            if (restyled != null) {
                Effects.validate(restyled)
            }
            // When no original was recorded (for example, the selection was not a text effect at
            // the first pick), newChange stays null and pendingTextStyleChange is cleared.
            if (restyled != null) {
                manager.updateEffect(restyled)
                val pending = vm.pendingTextStyleChange
                if (pending != null) {
                    newChange = TextStyleChange(pending.original, restyled)
                }
                vm.pendingTextStyleChange = newChange
            }
        }
    }

    /**
     * Deletes the selected caption first, then clears the selection, so the deletion still sees
     * what was selected.
     */
    override fun onDeleteCaption() {
        val vm = viewModel
        Log.d("VEV2VM", "deleteSelectedCaption")
        vm.deleteSelectedCaption()
        vm.resetSelection()
    }

    /**
     * Called when the volume sheet confirms. It does not apply the volume: onVolumeChanged already
     * did that as the slider moved. It stops playback and records history, with the undo step
     * carrying oldVolume and the redo step carrying newVolume for the same video-or-music target.
     */
    override fun onVolumeApplied(oldVolume: Int, newVolume: Int, video: Boolean) {
        val vm = viewModel
        vm.stopPlayback()
        vm.addUndoableAction(
            HistoryAction(
                HistoryState(),
                VolumeHistoryStep(vm, oldVolume, video, 0),
                VolumeHistoryStep(vm, newVolume, video, 1)
            )
        )
    }

    override fun onTextAlignmentChanged(alignment: TextAlignment) {
        val vm = viewModel
        val manager = vm.effectsManager
        manager.textController.setAlignment(alignment)
    }

    /**
     * Only the editor container receives window insets from the sheet base.
     */
    override fun insetViews(): Sequence<View> = sequenceOf(binding.editorContainer)

    override fun screenName(): String = "editor_v2"

    /**
     * Handles a picked music track. The track must pass validation with a 500 ms minimum, the same
     * minimum requestTrack sends, or an error snackbar is shown when the validation maps to a
     * message. After every call, including a null or rejected track, the pending request is
     * cleared and replace mode is switched off.
     */
    override fun onTrackSelected(track: TrackData?) {
        Objects.toString(track)
        if (track != null) {
            val validation = viewModel.trackValidator.validate(track.source, 500L)
            if (validation != TrackValidation.ACCEPTABLE) {
                val message = android.support.v4.media.session.b_2.v(validation, requireContext())
                if (message != null) {
                    Messages.createSnackbar(binding.root, message)
                }
            } else {
                val vm = viewModel
                val predefined = this.predefinedTrack
                val config = vm.config
                Log.d("VEV2VM", "handleTrack = " + vm.replaceTrack + ", predefined = " + predefined + ", track = " + track)
                vm.logEvent("editor_v2", EffectEvent.MUSIC, vm.musicEventSource)
                // In replace mode the new track takes the selected effect's place and length.
                // Example: selected start 2000 ms and duration 5000 ms give a track from 2000 to
                // 7000 ms. With nothing selected, both ends are 0.
                if (vm.replaceTrack) {
                    val selected = vm.getSelectedEffect()
                    val startOnTimelineMs = selected?.startOnTimelineMs ?: 0L
                    val trimmed = track.copy(
                        startOnTimelineMs = startOnTimelineMs,
                        endOnTimelineMs = startOnTimelineMs + (selected?.effectDurationMs ?: 0L)
                    )
                    val loop = config.loopTrack
                    Objects.toString(trimmed)
                    vm.viewModelScope.launch(
                        EmptyCoroutineContext,
                        block = TrackTask(null, vm, startOnTimelineMs, true, trimmed, loop, !predefined)
                    )
                } else {
                    // A new track, not a replacement, starts at the current playhead and keeps its
                    // own length.
                    val position = vm.currentPositionMs
                    val loop = config.loopTrack
                    Objects.toString(track)
                    vm.viewModelScope.launch(
                        EmptyCoroutineContext,
                        block = TrackTask(null, vm, position, false, track, loop, !predefined)
                    )
                }
                this.predefinedTrack = false
            }
        }
        featureResult = null
        val vm = viewModel
        Log.d("VEV2VM", "resetTrackReplaceState")
        vm.replaceTrack = false
    }

    /**
     * Applies each slider move immediately; onVolumeApplied later records history and
     * onVolumeRestored reverts.
     */
    override fun onVolumeChanged(volume: Int, video: Boolean) {
        viewModel.applyVolume(volume, video)
    }

    /**
     * Outside-touch hook of the volume sheet. Only an ACTION_UP that lands inside the play button
     * is handled: the event is forwarded to the button and playback is toggled. A null isPlaying
     * value counts as stopped, so that case starts playback.
     */
    fun handleOutsideMotionEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP &&
            com.bumptech.glide.CommonHelpers.containsPoint(binding.playButton, event.x.toInt(), event.y.toInt())
        ) {
            binding.playButton.dispatchTouchEvent(event)
            val vm = viewModel
            Log.d("VEV2VM", "toggle play")
            val player = vm.player
            player.setPlaying(player.isPlaying.value != true, false)
        }
    }

    /** Clips imported from the gallery in ADD_TO_VIDEO_EDITING mode (VideoImportObserver): added after the current clip. */
    fun addClips(ranges: List<*>) = onMediaFromGalleryAdded(ranges)

    /**
     * Media recorded by the camera opened from the editor (CameraFragment, a gallery session): each item becomes a
     * timeline clip and they are added as the gallery's clips are.
     */
    fun addMedia(items: List<app.audio2.MediaItem>) = onMediaFromGalleryAdded(items.map { VideoRanges.toTrack(it) })

    /**
     * Adds imported clips as one undoable ADD action. The redo step runs first, and the entry is
     * recorded only when that step reports true. Every list element must be a VideoRecordRange
     * because of the cast below. The trimmer host's media source is closed on every call, even for
     * an empty list.
     */
    fun onMediaFromGalleryAdded(list: List<*>) {
        Log.d("VEV2EditorFragment", "Add media from gallery, count = " + list.size)
        if (!list.isEmpty()) {
            val vm = viewModel
            Log.d("VEV2VM", "addVideoRanges")
            vm.setHistoryOperation(HistoryOperation.ADD)
            val argStep = HistoryArgStep(3, vm, list)
            val step = HistoryStep(vm, 8)
            // The current clip is looked up 15 ms before the playhead, never below 0. Example:
            // playhead 5000 looks at 4985, and playhead 10 looks at 0. The new clips go after that
            // clip, at its index + 1. When no clip matches, the index becomes 0, so they go to
            // position 1.
            val fromPosition = Math.max(0L, vm.currentPositionMs - 15L)
            val ranges = vm.timelineManager.videoStore.videos()
            val range = VideoRanges.find(ranges, fromPosition, true)
            val index = Math.max(0, if (range == null) -1 else VideoRanges.indexOf(ranges, range))
            val currentVideo = vm.currentVideo()
            val position = vm.currentPositionMs
            val state = HistoryState(
                redoVideos = list as List<app.parcel.base.VideoRecordRange>,
                selectedVideo = currentVideo,
                selectedVideoIndex = index + 1,
                playerPositionMs = position
            )
            if (argStep.invoke(state) as Boolean) {
                vm.addUndoableAction(HistoryAction(state, step, argStep))
            }
        }
        val callback = trimmerCallback
        if (callback != null) {
            (callback as VideoCreationActivity).closeMediaSource()
        }
    }

    /**
     * Reads the editor arguments; throws IllegalStateException when EXTRA_EDITOR_ARGS is missing.
     * onDestroyView rewrites them, so later reads see the reduced arguments.
     */
    fun editorArgs(): EditorArgs {
        val parcelable = requireArguments().getParcelable<Parcelable>("EXTRA_EDITOR_ARGS")
        checkNotNull(parcelable) { "'parcelable' data must be set!" }
        return parcelable as EditorArgs
    }

    /**
     * Sheets are found by the tag they were shown with. A sheet that is present but not visible
     * counts as hidden, and these checks stop a sheet from being shown twice.
     */
    fun isEffectsSheetVisible(): Boolean {
        val fragment = childFragmentManager.findFragmentByTag("EffectsV2BottomSheet")
        val sheet = if (fragment is EffectsV2BottomSheet) fragment else null
        return sheet != null && sheet.isVisible
    }

    fun isVolumeSheetVisible(): Boolean {
        val fragment = childFragmentManager.findFragmentByTag("VEV2EditVolume")
        return fragment != null && fragment.isVisible
    }

    fun isSpeedSheetVisible(): Boolean {
        val fragment = childFragmentManager.findFragmentByTag("SpeedV2BottomSheet")
        val sheet = if (fragment is SpeedV2BottomSheet) fragment else null
        return sheet != null && sheet.isVisible
    }

    fun isDragDropVisible(): Boolean {
        val fragment = childFragmentManager.findFragmentByTag("VEV2DragDrop")
        return fragment != null && fragment.isVisible
    }

    /**
     * A tool of the selected clip clicked (the speed list's items, EditorObserver kind 0's): speed opens the speed sheet,
     * volume the video's volume sheet, crop the crop screen; split, delete and the others go to the view model's action
     * handler.
     */
    fun onClipToolClicked(action: app.stories.FrameParams) {
        // Speed, volume and crop open UI from here; every other clip tool is passed to the view
        // model unchanged.
        when (action) {
            is app.editorui.SpeedAction -> showSpeedSheet()
            is app.editorui.VolumeAction -> showVolumeSheet(true)
            is app.editorui.CropAction -> showCropScreen()
            else -> viewModel.handleEffectAction(action)
        }
    }

    /**
     * The selected clip's speed sheet, at the clip's speed (EXTRA_SPEED), with the slow and fast speed effects to pick
     * from (the sheet's speedOptions, slow first); the edit state holds the clip's speed effect while it is open (the
     * sheet's cancel puts it back), and the clip's tools come back when it closes.
     */
    fun showSpeedSheet() {
        val vm = viewModel
        val video = vm.getSelectedVideo() ?: return
        // Speed needs a selected clip and must not already be open; otherwise nothing happens.
        if (isSpeedSheetVisible()) return
        // The clip's current speed effect is the first collected SpeedTimedEffect whose sourceUuid
        // equals the clip's mediaId, or null when the clip has none.
        val effect = vm.editorManager.collectEffects(true)
            .firstOrNull { it is SpeedTimedEffect && it.sourceUuid == video.mediaId } as SpeedTimedEffect?
        vm.setMode(SelectVideoSpeed(effect, false), true)
        val sheet = SpeedV2BottomSheet()
        sheet.arguments = BundleFactory.bundleOf("MAX_HEIGHT" to maxSheetHeight(), "EXTRA_SPEED" to video.speed)
        sheet.videoEditor = sheetCallback
        // Speed options are the editor effects whose provided drawable is a SpeedEffect, sorted by
        // speed ascending. Example: speeds 2.0, 0.5 and 0.25 are listed as 0.25, 0.5, 2.0.
        sheet.speedOptions = vm.editorManager.getEditorEffects().getContext()
            .filter { it.provide() is SpeedEffect }.sortedBy { (it.provide() as SpeedEffect).speed }
        sheet.showNow(childFragmentManager, "SpeedV2BottomSheet")
        // showNow commits the sheet at once, so its dialog can be read here to attach the listener
        // that restores the clip-selected mode.
        sheet.dialog?.setOnDismissListener { vm.setMode(VideoSelectedState, true) }
    }

    /**
     * The selected clip's crop screen (EXTRA_VIDEO) over the editor, on the back stack: its close and save pop it. The
     * editor stays as it is below it, so that the crop saved into the playlist reaches its playlist observer (which
     * writes the session).
     */
    fun showCropScreen() {
        val video = viewModel.getSelectedVideo() ?: return
        val crop = CropVideoFragment()
        crop.arguments = BundleFactory.bundleOf("EXTRA_VIDEO" to video)
        // Added to the parent's fragment manager into this fragment's own container id, with a
        // back-stack entry.
        com.bumptech.glide.CommonHelpers.addFragment(parentFragmentManager, crop, "VEV2CropVideo", id, true)
    }

    /**
     * Applies the new video order when it was confirmed and differs from the current one.
     */
    fun onReorderClosed(confirmed: Boolean) {
        val vm = viewModel
        val state = vm.loadingLive.value as DragDropEvent?
        val items: Iterable<*> = state?.items ?: emptyList<Any>()
        val ranges = items.map { (it as ReorderItem).data as VideoRange }
        val currentRanges = vm.videoRanges()
        val sameOrder = VideoRanges.ids(ranges) == VideoRanges.ids(currentRanges)
        if (confirmed && !sameOrder) {
            vm.setHistoryOperation(HistoryOperation.REORDER)
            vm.addUndoableAction(
                HistoryAction(
                    HistoryState(redoVideos = ranges, undoVideos = currentRanges),
                    ReorderHistoryStep(vm, 1),
                    ReorderHistoryStep(vm, 3)
                )
            )
            vm.applyOrder(ranges)
        }
    }

    /** The clip-order sheet's done (true) and cancel (false) buttons (ToggleClickListener): onReorderClosed. */
    fun reorderTracks(confirmed: Boolean) = onReorderClosed(confirmed)

    /**
     * Hides the preview, clears the selection, then resets the effects preview; nothing from the
     * preview is applied.
     */
    fun closeFilterPreview() {
        uiHelper?.setFilterPreviewVisible(false)
        val vm = viewModel
        vm.resetSelection()
        vm.effectsManager.resetPreview(false, true)
    }

    /**
     * The music clip's editor (EditorTimelineCallbacks.trimClip, a music clip tapped): the adjust-audio screen takes the
     * activity's container over the editor, on the back stack, for the selected music effect (its done and back pop it,
     * and the editor's view comes back on the repository's session); [keepSourceStart] is its EXTRA_EDIT.
     */
    fun openMusicEditor(keepSourceStart: Boolean) {
        // Returns without opening anything when the selection is not a music effect.
        val music = viewModel.getSelectedEffect() as? EditorMusicEffect ?: return
        com.bumptech.glide.CommonHelpers.replaceFragment(
            requireActivity().supportFragmentManager,
            AdjustAudioFragment.newInstance(music.uuid.uuid, keepSourceStart),
            "VEV2AdjustAudio",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * The effect clip's editor (EditorTimelineCallbacks.trimClip, an effect clip tapped): the effects panel of the selected
     * effect's kind opens on it, as the effects menu's replace does (EffectMenuBuilder: 0 filters, 1 effects, 4 masks),
     * the effect checked there and replaced by the one picked.
     */
    fun openEffectEditor() {
        val effect = viewModel.getSelectedEffect() as? clips.EffectClip ?: return
        // Only drawable types 0, 1 and 4 open a panel; any other type leaves the editor as it is.
        when ((effect.effect as com.fenriro.sdk.core.effects.EffectDrawable).type) {
            0 -> viewModel.loadCheckableEffects(EffectType.FILTERS, app.editor3.ReplaceColorAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8))
            1 -> viewModel.loadCheckableEffects(EffectType.EFFECTS, app.editor3.ReplaceVisualAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8))
            4 -> viewModel.loadCheckableEffects(EffectType.MASKS, app.editor3.ReplaceMaskAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8))
        }
    }

    /**
     * Opens the gallery to add media. The count still allowed is the configured maximum minus the
     * items already present: for example, a maximum of 10 with 3 items gives 7, and no media list
     * counts as 0. Media types follow the config flags. A pending result is observed through a
     * weak reference, a ready result goes straight to the host with empty extras, and anything
     * else is only logged.
     */
    fun openGallery() {
        Log.d("VEV2EditorFragment", "openGallery")
        val vm = viewModel
        val config = vm.config
        val maxCount = config.maxMediaCount
        val media = vm.mediaList.value
        val size = media?.items?.size ?: 0
        val available = maxCount - size
        val mediaTypes = ArrayList<MediaType>()
        if (config.videoAllowed) {
            mediaTypes.add(MediaType.Video)
        }
        if (config.imageAllowed) {
            mediaTypes.add(MediaType.Image)
        }
        val mode = GalleryMode.ADD_TO_VIDEO_EDITING
        val args = GalleryArgs.create(mode, mediaTypes, available, recordMode = RecordMode.VIDEO.id)
        val result = viewModel.galleryLauncher.provide(requireContext(), args)
        if (result is FeatureResultPending) {
            viewModel.galleryLauncher.observe(WeakReference(this), result.request, EditorValueCallback(this, 0))
            return
        }
        if (result is FeatureResultReady) {
            val handler = galleryResultHandler
            if (handler != null) {
                val data = result.data as List<*>?
                val list = data ?: emptyList<Any>()
                val extras = Bundle.EMPTY
                (handler as VideoCreationActivity).handleGalleryResult(extras, list, mode)
            }
            return
        }
        Log.d("VEV2EditorFragment", "Cannot open gallery: FeatureProvider result is NULL")
    }

    /**
     * When captions already exist, a confirmation dialog comes first and its accept action carries
     * on; otherwise captions are requested directly without a restart.
     */
    fun onAddCaptionsClicked() {
        if (viewModel.hasCaptions()) {
            val dialogs = viewModel.confirmationDialogs
            val reference = WeakReference(requireContext())
            val manager = childFragmentManager
            dialogs.show(reference, manager, EditorConfirmation.CREATE_NEW_CAPTIONS, onAccept = EditorAction(this, 3))
            return
        }
        requestCaptions(false)
    }

    /** The toolbar's title, which reads "Add sound" (EditorEventCallback kind 19): the music picker opens, adding a track. */
    fun onTitleClicked() = requestTrack(false)

    /**
     * Opens the music picker. Playback is paused, and replace mode stays set until onTrackSelected
     * clears it. The video length falls back to 500 ms when the duration is unknown. The result is
     * kept in featureResult; only a pending result needs an observer, and a ready result triggers
     * nothing here.
     */
    fun requestTrack(replace: Boolean) {
        val vm = viewModel
        Log.d("VEV2VM", "createRequestTrackBundle, replace = $replace")
        vm.player.setPlaying(false, false)
        vm.replaceTrack = replace
        val trackType = TrackType.TRACK
        val duration = vm.videoDuration.value
        val videoDurationMs = if (duration != null) duration.durationMs else 500L
        val position = vm.currentPositionMs
        val trackBundle = vm.trackBundle
        val bundle = BundleFactory.bundleOf(
            "EXTRA_TRACK_TYPE" to trackType,
            "EXTRA_LAST_PROVIDED_TRACK" to null,
            "EXTRA_MIN_TRACK_DURATION_MS" to 500L,
            "EXTRA_VIDEO_DURATION_MS" to videoDurationMs,
            "EXTRA_REQUIRE_CUTTING" to false,
            "EXTRA_FROM_POSITION" to position,
            "EXTRA_TRACK_BUNDLE" to trackBundle
        )
        val result = viewModel.trackLauncher.provide(requireContext(), bundle)
        featureResult = result
        when (result) {
            is FeatureResultPending -> {
                viewModel.trackLauncher.observe(WeakReference(this), result.request, EditorEventCallback(this, 15))
            }
            is FeatureResultReady -> {}
            null -> Log.w("VEV2EditorFragment", "Unhandled state - null", null)
        }
    }

    /**
     * Starts caption generation when the view model allows it. History entries matched by the
     * caption predicate are dropped and effects refreshed. A restart cancels the previous captions
     * first. The screen then switches to CAPTIONS, any processing job is cancelled, and the
     * progress UI is shown when the view helper exists.
     */
    fun requestCaptions(restart: Boolean) {
        val allowed = viewModel.canAddCaptions(null)
        Log.d("VEV2EditorFragment", "Request captions: allowed = $allowed, restart = $restart")
        if (allowed) {
            val vm = viewModel
            Log.d("VEV2VM", "onAddCaptions, restart = $restart")
            vm.history.entries.removeIf(CaptionPredicate(1)::invoke)
            vm.refreshEffects()
            if (restart) {
                vm.cancelCaptions(false)
            }
            vm.screenState.value = ScreenStates.CAPTIONS
            vm.processingActive = false
            vm.processingJob?.cancel(null)
            vm.processingJob = null
            val helper = uiHelper
            if (helper != null) {
                val color = com.bumptech.glide.MiscUtils.visibleFrameTop(this)
                val manager = childFragmentManager
                helper.showCaptionsProgress(color, manager, viewModel.captions.isPendingGeneration())
            }
        }
    }

    /**
     * Shows a confirmation of the given type through the view model's dialogs, on this fragment's
     * child manager.
     */
    fun showConfirmationDialog(
        type: ConfirmationType,
        onAccept: Function0<*>,
        onDecline: Function0<*>
    ) {
        Log.d("VEV2EditorFragment", "show confirmation dialog = $type")
        val dialogs = viewModel.confirmationDialogs
        val reference = WeakReference(requireContext())
        val manager = childFragmentManager
        dialogs.show(reference, manager, type, onAccept = onAccept, onDecline = onDecline)
    }

    /**
     * While captions are processing, the action is not queued: a snackbar is shown and the action
     * is dropped.
     */
    fun runIfCaptionsIdle(action: Function0<*>) {
        if (viewModel.captions.isProcessing()) {
            Messages.showSnackbar(R.string.caption_interaction_forbiden, binding.editorContainer)
            return
        }
        action.invoke()
    }

    /** The name the timeline's and the controls' callbacks run an action by while captions may be processing: runIfCaptionsIdle. */
    fun runIfNotCaptionLocked(action: Function0<*>) = runIfCaptionsIdle(action)

    /**
     * Hides the bottom panel, timeline, effect-type list and sounds list. It reuses the draw sheet
     * when one is visible; otherwise it creates one with the first brush colour resource, brush 0
     * and the fixed starting parameters. The dismiss listener is set only when the sheet's dialog
     * exists at this point.
     */
    fun showDrawSheet() {
        val helper = uiHelper
        if (helper != null) {
            helper.setBottomPanelHidden(true)
            helper.setTimelineHidden(true)
            val views = helper.attachment as FragmentEditorV2Binding
            views.effectTypesList.visibility = View.INVISIBLE
            views.soundsList.visibility = View.INVISIBLE
            helper.setIconState(true, true)
        }
        val current = findDrawSheet()
        val sheet: DrawV2BottomSheet?
        if (current != null && current.isVisible) {
            val fragment = childFragmentManager.findFragmentByTag("DrawV2BottomSheet")
            sheet = if (fragment is DrawV2BottomSheet) fragment else null
        } else {
            val maxHeight = maxSheetHeight()
            val context = requireContext()
            val color = context.getColor((DrawV2BottomSheet.BRUSH_COLORS[0] as Number).toInt())
            val uri = EditorUtils.brushUri(0)
            val params = DrawParams(52.0f, 255, color, uri)
            val newSheet = DrawV2BottomSheet()
            newSheet.arguments = BundleFactory.bundleOf("MAX_HEIGHT" to maxHeight, "EXTRA_PARAMS" to params)
            newSheet.actionCallback = this.drawCallback
            newSheet.show(childFragmentManager, "DrawV2BottomSheet")
            sheet = newSheet
        }
        if (sheet != null) {
            val dialog = sheet.dialog
            dialog?.setOnDismissListener(SheetDismissListener(this, 3))
        }
    }

    /**
     * Null when no fragment has the tag or the tagged fragment is not a draw sheet.
     */
    fun findDrawSheet(): DrawV2BottomSheet? {
        val fragment = childFragmentManager.findFragmentByTag("DrawV2BottomSheet")
        return if (fragment is DrawV2BottomSheet) {
            fragment
        } else {
            null
        }
    }

    /** The open draw sheet (findDrawSheet), under the name that the action handlers and listeners read. */
    val drawBottomSheet: DrawV2BottomSheet? get() = findDrawSheet()

    /**
     * Every click first records the type as selected. The click acts only in the DEFAULT screen
     * state and while the text popup is not showing; otherwise the selection is all that changes.
     * Types are dispatched by ordinal, so reordering EffectType changes which branch runs.
     */
    fun onEffectTypeClicked(view: View, type: EffectType) {
        viewModel.setSelectedEffectType(type)
        val popup = textOptionsPopup
        val popupShown: Boolean
        if (popup != null) {
            val window = popup.popupWindow as PopupWindow?
            popupShown = if (window != null) window.isShowing else false
        } else {
            popupShown = false
        }
        val popupHidden = !popupShown
        Log.d("VEV2EditorFragment", "Click on effect type = $type, popup hidden = $popupHidden")
        if (viewModel.screenState.value == ScreenStates.DEFAULT && !popupShown) {
            // Dispatched by the enum's position
            when (type.ordinal) {
                // Music, stickers and pixelation pass the position check first; a failure clears
                // the selected type and shows the unavailable message.
                1 -> runIfPositionAvailable(EffectType.MUSIC, EffectTypeAction(this, type, 1))
                2 -> {
                    val options = ArrayList<PopupOption>()
                    options.add(PopupOption(R.drawable.ic_v2_text_effect_add, R.string.add_text_popup_add_text))
                    val captionsAvailable = viewModel.areCaptionsAvailable()
                    if (captionsAvailable) {
                        options.add(PopupOption(R.drawable.ic_v2_add_captions, R.string.add_text_popup_add_captions))
                    }
                    // With captions unavailable only plain text remains. Text editing then starts
                    // directly at the playhead, or the unavailable message is shown, and no popup
                    // is built.
                    if (options.size == 1) {
                        // Only plain text is offered, so no popup is needed
                        textOptionsPopup = null
                        val textType = EffectType.TEXT
                        if (viewModel.isPositionAvailable(textType)) {
                            val vm = viewModel
                            vm.openEffect(EffectType.TEXT)
                            vm.startTextEditing(false)
                        } else {
                            viewModel.setSelectedEffectType(null)
                            val layout = binding.editorContainer
                            val message = getString(R.string.msg_position_unavailable)
                            Messages.createSnackbar(layout, message)
                        }
                        return
                    }
                    // Any earlier popup is dismissed before being replaced, so two text popups
                    // never show together.
                    textOptionsPopup?.dismiss()
                    val newPopup = EditorViewHelper(18, false)
                    textOptionsPopup = newPopup
                    newPopup.create(requireContext(), options)
                    val shown = textOptionsPopup
                    if (shown != null) {
                        shown.attachment = TextOptionsListener(this, captionsAvailable)
                    }
                    if (shown != null) {
                        val window = shown.popupWindow as PopupWindow?
                        window?.showAsDropDown(view)
                    }
                    val dismissible = textOptionsPopup
                    if (dismissible != null) {
                        val listener = TextPopupDismissListener(this, 0)
                        val window = dismissible.popupWindow as PopupWindow?
                        if (window != null) {
                            window.setOnDismissListener(listener)
                            return
                        }
                    }
                }
                3 -> runIfPositionAvailable(EffectType.STICKERS, EffectTypeAction(this, type, 0))
                // These three types open the effects panel without a position check.
                4, 5, 6 -> viewModel.showEffectsPanel(type)
                7 -> runIfPositionAvailable(EffectType.PIXELATION, ViewAction(15, this, view))
                // Same check as runIfPositionAvailable, done inline: the draw sheet opens only
                // after openEffect succeeds the check.
                8 -> {
                    val drawType = EffectType.DRAW
                    if (viewModel.isPositionAvailable(drawType)) {
                        viewModel.openEffect(type)
                        showDrawSheet()
                    } else {
                        viewModel.setSelectedEffectType(null)
                        val layout = binding.editorContainer
                        val message = getString(R.string.msg_position_unavailable)
                        Messages.createSnackbar(layout, message)
                    }
                }
                else -> viewModel.openEffect(type)
            }
        }
    }

    /**
     * Runs the action when the effect can be placed at the current position, otherwise shows a message.
     */
    /** A tool of the tool list clicked (VideoEditorCallbacks kind 1; the video and music tools pass the caption lock first): onEffectTypeClicked. */
    fun onEffectClicked(view: View, type: EffectType) = onEffectTypeClicked(view, type)

    /**
     * On failure it also clears the type that onEffectTypeClicked selected, then shows the
     * position-unavailable snackbar on the editor container.
     */
    fun runIfPositionAvailable(type: EffectType, action: Function0<*>) {
        if (viewModel.isPositionAvailable(type)) {
            action.invoke()
            return
        }
        viewModel.setSelectedEffectType(null)
        val layout = binding.editorContainer
        val message = getString(R.string.msg_position_unavailable)
        Messages.createSnackbar(layout, message)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        Log.d("VEV2EditorFragment", "onViewCreated")

        // A new view helper wraps each new binding; onDestroyView sets it to null.
        uiHelper = EditorViewHelper(binding)

        // Adapters are rebuilt for every view, since onDestroyView sets them to null.
        effectTypesAdapter = EffectTypeAdapter(0, EditorItemCallback(this, 1))
        effectsAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 4))
        musicAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 5))
        soundsAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 6))
        transitionsAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 7))
        adjustAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 8))
        masksAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 9))
        stickersAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 10))
        fxAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 11))
        filtersAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 12))
        speedAdapter = PanelItemsAdapter(0, EditorEventCallback(this, 2))
        blurAdapter = PanelItemsAdapter(2, EditorEventCallback(this, 3))
        textStylesAdapter = EffectTypeAdapter(1, EditorItemCallback(this, 2))

        val views = binding
        val root: View = views.root
        val fxList: RecyclerView = views.fxList
        val effectTypesList: RecyclerView = views.effectTypesList
        val boardView: BoardView = views.boardView
        val toolbar = views.toolbar
        val pipetteView: PipetteView = views.pipetteView
        val viewTreeObserver = root.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.playButton, EditorValueCallback(this, 11))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(
            toolbar.actionIcon as AppCompatImageView,
            EditorEventCallback(this, 16)
        )
        (toolbar.titleView as TextView).isActivated = true
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(toolbar.titleView, EditorEventCallback(this, 19))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.addButton, EditorEventCallback(this, 20))
        val timeline: TimelineContainerV2View = views.timelineContainer
        // The timeline gets its provider and callback, runs in MULTI mode with thumbnail
        // parameters set directly, and shows at most 2 timelines at once.
        timeline.setTimelineViewProvider(timelineViewProviderLazy.value as TimelineViewProvider)
        timeline.actionCallback = timelineActionCallback
        timeline.mode = TimelineContainerV2Mode.MULTI
        timeline.shouldSetThumbsParamsDirectly = true
        timeline.setMaxVisibleTimelineCount(2)
        effectTypesList.itemAnimator = null
        effectTypesList.adapter = effectTypesAdapter
        views.effectsList.adapter = effectsAdapter
        views.transitionsList.adapter = transitionsAdapter
        fxList.layoutManager = CenterLayoutManager(requireContext(), 0, false)
        fxList.adapter = fxAdapter
        views.filtersList.adapter = filtersAdapter
        views.speedList.adapter = speedAdapter
        views.adjustList.adapter = adjustAdapter
        views.masksList.adapter = masksAdapter
        views.stickersList.adapter = stickersAdapter
        views.blurList.adapter = blurAdapter
        views.textStylesList.adapter = textStylesAdapter
        // The text panel's colour list: the text colours (resources); a tap checks one, as the lower third's colour does.
        val textColors = app.editor.ui.CaptionsColorAdapter(resources.getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin)) {
            textPanelActionCallback.setPosition(it as Int)
        }
        views.colorOptionsList.adapter = textColors
        // Observers tied to viewLifecycleOwner stop with this view, so a recreated view registers
        // fresh ones and never feeds the old adapters.
        viewModel.fontsLive.observe(viewLifecycleOwner) { textStylesAdapter?.submitList(it) }
        // After each colour list is applied, the checked colour's index becomes the selected
        // position; it is -1 when none is checked.
        viewModel.colorsLive.observe(viewLifecycleOwner) { colors ->
            textColors.submitList(colors.map { it.data }) { textColors.setSelectedPosition(colors.indexOfFirst { it.checked }) }
        }
        views.soundsList.adapter = soundsAdapter
        views.musicList.adapter = musicAdapter
        boardView.setImageLoader(imageLoader())
        // Board guidelines are set only when the config provides them.
        val guidelines = viewModel.config.guidelines
        if (guidelines != null) {
            boardView.guidelines = guidelines
        }
        boardView.setOnActionCallback(boardActionCallback)
        views.textInput.onKeyboardClose = EditorAction(this, 4)
        views.textPanel.actionCallback = textPanelActionCallback
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.closeButton, EditorValueCallback(this, 1))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.doneButton, EditorValueCallback(this, 2))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.undoButton, EditorValueCallback(this, 3))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.redoButton, EditorValueCallback(this, 4))
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(views.volumeButton, EditorValueCallback(this, 5))
        // The pipette samples colours from the player's surface, reading pixels through a
        // coordinates provider bound to these views.
        pipetteView.surfaceView = views.surfaceView
        pipetteView.setOnColorSelected(EditorValueCallback(this, 20))
        pipetteView.setProvideColorByCoordinates(CoordinatesColorProvider(4, this, views))
        pipetteView.setOnPinDisappeared(EditorAction(this, 1))
        views.drawView.setOnRedoUndoChanged(VideoEditorCallbacks(this, 3))
        views.overlayView.actionCallback = overlayActionCallback

        // Prepares the view model, the timeline and the effects of the session
        val vm = viewModel
        // Launchers get a weak reference, so they do not keep the fragment alive after it is gone.
        val reference = WeakReference(this)
        val session = editorArgs().session
        val arguments = this.arguments
        // onDestroyView sets this flag when a session exists, so a recreated view resumes the repository's
        // session instead of the one in the arguments.
        val restoreSession: Boolean = arguments?.getBoolean("EXTRA_SAVED_SESSION", false) ?: false
        val holder = binding.surfaceView.holder
        val shape = loadingShape()
        vm.galleryLauncher.attach(reference)
        vm.trackLauncher.attach(reference)
        vm.setLoadingShape(shape)
        // A restored view uses the repository's current session and falls back to the arguments'
        // session when the repository has none.
        var activeSession: EditorSession? = if (restoreSession) {
            (vm.sessionRepository as SessionRepository).currentSession()
        } else {
            session
        }
        if (activeSession == null) {
            activeSession = session
        }
        val captionsResult = vm.captions.state.result
        // Captions count as loaded only when the captions result has a track.
        vm.captionsLoaded = (captionsResult?.config?.track) != null
        val startTime = SystemClock.elapsedRealtime()
        vm.setMode(vm.modeFor(vm.getSelectedEffect()), true)
        vm.player.attachSurface(holder, activeSession.aspectRatio)
        vm.player.setVideoVolume(activeSession.state.videoVolume)
        val selected = vm.getSelectedEffect()
        val musicEffect = if (selected is EditorMusicEffect) selected else null
        // The playlist's start position: the selected music effect's start, else the restored
        // music's start, else 0.
        val startOnTimelineMs: Long = if (musicEffect != null) {
            musicEffect.startOnTimelineMs
        } else {
            vm.restoredMusic?.startMs ?: 0L
        }
        val timelineManager = vm.timelineManager
        val size = vm.previewSize()
        val hasTrackLauncher = vm.trackLauncher !is StubLauncher
        val effectsManager = timelineManager.effectsManager
        Log.d("VEV2TimelineManager", "Prepare")
        val ranges = activeSession.videos.items()
        // The clips are stored once without transitions, so that restored effects can look up
        // timeline positions. They are stored again further down with transitions and the start
        // position.
        androidx.lifecycle.VideoPlaylistStore.setVideos(timelineManager.videoStore, ranges, null, 0L, 14)
        // TimelineRegistry holds shared state for the timeline: its callback, the playback
        // timeline, the index provider and the timeline count are all set on it during this setup.
        TimelineRegistry.timelineCallback = TimelineCallback(timelineManager, 24)
        val store = timelineManager.videoStore
        val playbackTimeline = store.ranges
        val storedRanges = store.videos()
        val providers = effectsManager.providers
        val textController = effectsManager.textController
        val effectsStack = effectsManager.effectsStack
        Log.d("VEV2EffectsManager", "Prepare")
        // The effects manager is prepared before any effect is rebuilt: session, launcher flag,
        // preview size and track bundle are set, and text fonts are reloaded from scratch.
        effectsManager.session = activeSession
        effectsManager.hasTrackLauncher = hasTrackLauncher
        effectsManager.previewSize = size
        val storage = effectsManager.effectStorage
        val trackBundle = effectsManager.trackBundle
        val dataStorage = storage as com.fenriro.sdk.ve.data.EditorAspectSource
        dataStorage.trackBundle = trackBundle
        textController.reset()
        textController.loadFonts()
        // Saved music effects are rebuilt from the session and replace the manager's music list.
        val savedEffects = Effects.mapSaved(effectsManager.session.state.musics, providers)
        ListUtils.replaceAll(effectsManager.musicEffects, savedEffects)
        val timedEffects: Iterable<SerializableTimedEffect> = effectsManager.session.state.timedEffects
        val context = effectsManager.context
        val blurEffects = (effectsManager.sessionRepository as SessionRepository).blurEffects()
        val restored = ArrayList<RestoredEffect>()
        // Rebuilds each saved timed effect. Type 1 looks in the visual providers, 8 in the
        // transition providers and 3 in the time providers, matching by the drawable's simple
        // class name. Type 4 deserialises the saved data itself. Any other type, or a failed
        // match, falls through to the colour and blur rebuild below. Effects that still produce no
        // drawable are skipped.
        for (saved in timedEffects) {
            val type = saved.type
            val provider: com.fenriro.sdk.core.effects.EffectProvider?
            if (type == 1) {
                provider = providers.visualProviders.firstOrNull {
                    it.provide().javaClass.simpleName == saved.drawableClassName
                }
            } else if (type == 8) {
                provider = providers.transitionProviders.firstOrNull {
                    (it as TransitionEffectProvider).provide().javaClass.simpleName == saved.drawableClassName
                }
            } else if (type == 3) {
                provider = providers.timeProviders.firstOrNull {
                    it.provide().javaClass.simpleName == saved.drawableClassName
                }
            } else if (type != 4) {
                provider = null
            } else {
                provider = SerializedEffectProvider(saved, 0)
            }
            var drawable = provider?.provide() as com.fenriro.sdk.core.effects.PlacedEffect?
            if (drawable == null) {
                // Color and blur effects are rebuilt from their stored data
                if (saved.drawableClassName == ColorEffectDrawable::class.java.simpleName && saved.uri.length > 0) {
                    drawable = try {
                        EffectFactory.createColorEffect(saved.uri, size)
                    } catch (e: IOException) {
                        Log.w("VEV2EffectsEx", "Cannot restore color effects with = $saved", null)
                        null
                    }
                } else if (saved.drawableClassName == BlurEffectDrawable::class.java.simpleName) {
                    var found: BlurEffectData? = null
                    // The blur's stored data is the first blur entry whose uri string contains the
                    // saved uri.
                    for (candidate in blurEffects) {
                        val candidateUri = (candidate as BlurEffectData).uri.toString()
                        if (candidateUri.contains(saved.uri)) {
                            found = candidate
                            break
                        }
                    }
                    if (found != null) {
                        val coordinates = found.coordinates
                        val matrix = Matrix()
                        val transform = com.fenriro.sdk.core.effects.QuadRenderParams()
                        // The stored coordinates (position, size, scale, rotation) are turned into
                        // the quad transform through a matrix.
                        TransformUtils.apply(
                            transform,
                            coordinates.x,
                            coordinates.y,
                            coordinates.width,
                            coordinates.height,
                            coordinates.scale,
                            coordinates.rotation,
                            matrix
                        )
                        val shapeName = found.shapeName
                        // The stored shape name is compared with two shape types' string forms. No
                        // match leaves the blur without a drawable, so it is dropped.
                        var shapeType: ShapeType? = com.fenriro.sdk.veui.domain.effects.a_2.a
                        if (shapeName != shapeType.toString()) {
                            shapeType = com.fenriro.sdk.veui.domain.effects.b_2.a
                            if (shapeName != shapeType.toString()) {
                                shapeType = null
                            }
                        }
                        if (shapeType != null) {
                            val uuid = found.id.uuid
                            // The mask bitmap is drawn at the preview size from the stored
                            // coordinates and shape.
                            val bitmap = MaskBitmaps.create(size.width, size.height, coordinates, shapeType)
                            val radius = found.blurRadius
                            drawable = BlurEffectDrawable(uuid, bitmap, transform, radius)
                        } else {
                            drawable = null
                        }
                    } else {
                        drawable = null
                    }
                } else {
                    drawable = null
                }
            }
            val restoredEffect: RestoredEffect?
            if (drawable is com.fenriro.sdk.core.effects.EffectDrawable) {
                val visual = drawable
                val durationMs = saved.effectDurationMs.toInt()
                val startMs = saved.startOnTimelineMs.toInt()
                val start = playbackTimeline.positionAt(startMs, false)
                val endMs = durationMs + startMs
                val end = playbackTimeline.positionAt(endMs, false)
                val simpleName = visual.javaClass.simpleName
                // The name comes from the effect registries: a visual effect whose class is
                // registered under a key gets that provider's localised name; any other effect
                // keeps its saved name.
                val entry = (EffectFactory.fxEffects + EffectFactory.timeEffects + EffectFactory.colorEffects + EffectFactory.extraEffects)
                    .entries
                    .firstOrNull { it.value.effectClass.simpleName == simpleName }
                val key: String? = entry?.value?.key
                val name: String
                if (key != null && visual is BaseVisualEffectDrawable) {
                    val classEntry = EffectClassEntry(visual.javaClass, key)
                    name = context.getString(FxEffectProvider(context, classEntry).nameRes)
                } else {
                    name = saved.name
                }
                // Drawables of type 8 are created without a range flag; every other type has one.
                val hasRange = visual.type != 8
                var uri: Uri
                // An unparsable uri becomes Uri.EMPTY instead of dropping the effect.
                try {
                    uri = Uri.parse(saved.uri)
                } catch (e: Throwable) {
                    uri = Uri.EMPTY
                }
                val timelineIndex = saved.timelineIndex
                val uuid = saved.uuid
                restoredEffect = VisualTimedEffect(visual, start, startMs, end, endMs, timelineIndex, uri, name, hasRange, uuid)
            } else if (drawable is SpeedEffect) {
                val startMs = saved.startOnTimelineMs.toInt()
                val range = VideoRanges.find(storedRanges, startMs + 30L, false)
                if (range == null) {
                    Log.w("VEV2EffectsEx", "Cannot create Speed Effect: playing video not found!", null)
                    restoredEffect = null
                } else {
                    val index = VideoRanges.indexOf(storedRanges, range)
                    if (index >= 0) {
                        val start = TimelinePosition(index, 0)
                        val duration = range.durationMs.toInt()
                        val endMs = startMs + saved.effectDurationMs.toInt()
                        val id = range.id
                        val end = TimelinePosition(index, duration)
                        restoredEffect = SpeedTimedEffect(drawable, start, startMs, end, endMs, sourceUuid = id)
                    } else {
                        Log.w("VEV2EffectsEx", "Cannot create Speed Effect: window not found!", null)
                        restoredEffect = null
                    }
                }
            } else {
                restoredEffect = null
            }
            if (restoredEffect != null) {
                restored.add(restoredEffect)
            }
        }
        // Music effects come first, then the restored timed effects; this list is applied, counted
        // and passed to the restore task.
        val allEffects = savedEffects + restored
        val timelines = Effects.countTimelines(allEffects)
        val indexProvider = effectsManager.indexProvider
        TimelineRegistry.playbackTimeline = playbackTimeline
        TimelineRegistry.indexProvider = indexProvider
        // At least 2 timelines: a count of 1 becomes 2, and 4 stays 4.
        TimelineRegistry.timelineCount = Math.max(2, timelines)
        // Both effect stacks are cleared before refilling, so restoring twice never duplicates
        // entries.
        effectsStack.visual.clear()
        effectsStack.speed.clear()
        for (item in restored) {
            if (item is VisualTimedEffect) {
                effectsStack.visual.push(item)
            }
            if (item is SpeedTimedEffect) {
                effectsStack.speed.push(item)
            }
        }
        effectsManager.setEffects(allEffects, true, false)
        val transitionStore = timelineManager.videoStore
        val transitionProviders = effectsManager.providers
        val transitions: List<TransitionData>
        // Transitions need at least two clips. Each transition effect links the clips at its start
        // and end indices, and only when both indices fall inside the clip list. A provider that
        // is not found is replaced by an empty transition provider, so the link is kept.
        if (ranges.size > 1) {
            // Transitions link two neighbouring videos
            val visualEffects = allEffects.filterIsInstance<VisualTimedEffect>()
            val transitionEffects = visualEffects.filter { it.effect is BaseTransitionEffectDrawable }
            val data = ArrayList<TransitionData>()
            transitions = data
            for (effect in transitionEffects) {
                val transition: TransitionData?
                if (effect.effect is BaseTransitionEffectDrawable) {
                    var transitionProvider = transitionProviders.transitionProviders.firstOrNull {
                        (it as TransitionEffectProvider).clazz.simpleName == effect.effect::class.simpleName
                    } as TransitionEffectProvider?
                    if (effect.startRange.index < ranges.size && effect.endRange.index < ranges.size) {
                        val from = ranges[effect.startRange.index].id
                        val to = ranges[effect.endRange.index].id
                        val uri = effect.uri
                        if (transitionProvider == null) {
                            transitionProvider = EmptyTransitionProvider()
                        }
                        transition = TransitionData(from, to, true, transitionProvider, uri)
                    } else {
                        transition = null
                    }
                } else {
                    transition = null
                }
                if (transition != null) {
                    data.add(transition)
                }
            }
        } else {
            transitions = emptyList()
        }
        // Stores the clips again, now with transitions, positioned at the start computed from the
        // music selection.
        androidx.lifecycle.VideoPlaylistStore.setVideos(transitionStore, ranges, transitions, startOnTimelineMs, 4)
        vm.refreshEffects()
        vm.observeEffects()
        Log.d("VEV2VM", "Primary init time = " + (SystemClock.elapsedRealtime() - startTime))
        val scope = vm.viewModelScope
        val dispatcher = DispatcherHolder.DEFAULT
        // Session restoring continues on the IO dispatcher with all effects, the restore flag and
        // the arguments' session.
        scope.launch(
            dispatcher.io as CoroutineContext,
            block = SessionRestoreTask(null, vm, allEffects, restoreSession, session)
        )
        // Started only when no playback job exists. onDestroyView cancels and clears it, so each new view
        // starts one.
        if (vm.playbackJob == null) {
            vm.playbackJob = vm.viewModelScope.launch(block = VideoEditorSuspendLambda(2, vm))
        }
        // A new effects job starts with every view; onDestroyView cancels the previous one, so
        // only one runs.
        vm.effectsJob = vm.viewModelScope.launch(EmptyCoroutineContext, block = ViewModelTask(1, null, vm))
        val restoredMusic = vm.restoredMusic
        // When music was restored, its clip is reselected by id. If that clip's playback
        // parameters differ from the saved range's, an entry is recorded whose undo step applies
        // the saved range. restoredMusic is cleared either way, so this runs once.
        if (restoredMusic != null) {
            val range = restoredMusic.range
            val found = vm.timelineManager.videoStore.videos().firstOrNull {
                it.id == range.id
            }
            if (found == null) {
                Log.w("VEV2VM", "Cannot restore video: not found", null)
            } else {
                vm.setMode(VideoSelectedState, true)
                vm.selectVideo(found)
                if (found.playbackParams != range.playbackParams) {
                    vm.addUndoableAction(
                        HistoryAction(
                            HistoryState(selectedVideo = found),
                            HistoryArgStep(4, vm, range),
                            HistoryStep(vm, 19)
                        )
                    )
                }
            }
            vm.restoredMusic = null
        }
        vm.viewModelScope.launch(EmptyCoroutineContext, block = ViewModelTask(2, null, vm))

        // A track passed in the arguments goes through the same path as a picked one, marked as
        // predefined.
        val track = editorArgs().trackData
        if (track != null) {
            predefinedTrack = true
            onTrackSelected(track)
        }
        // A predefined text effect from the arguments is added through a view model coroutine.
        val template = editorArgs().predefinedTextEffect
        if (template != null) {
            val templateViewModel = viewModel
            Objects.toString(template)
            templateViewModel.viewModelScope.launch(
                block = androidx.lifecycle.SwitchedSuspendLambda(templateViewModel, template, null, 29)
            )
        }
        if (editorArgs().predefinedLowerThird != null) {
            Log.w("VEV2VM", "Cannot handle lower third: null data or config!", null)
        }

        val observed = viewModel
        observed.editorEvents.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 6)))
        observed.captionsUpdates.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 16)))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.effectsUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 24))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.mediaList).observe(viewLifecycleOwner, EditorValueCallback(this, 25))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.selectionUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 26))
        observed.previewUpdates.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 27)))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.timelineUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 28))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.videoDuration).observe(viewLifecycleOwner, EditorValueCallback(this, 29))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.applyButtonState).observe(viewLifecycleOwner, EditorEventCallback(this, 0))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.selectedFilter).observe(viewLifecycleOwner, EditorEventCallback(this, 1))
        observed.objectType.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 7)))
        observed.ratioState.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 8)))
        observed.resolutionState.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 9)))
        observed.qualityState.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 10)))
        observed.updatedCaption.observe(viewLifecycleOwner, EditorStateObserver(this, 0))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.captionsProgress).observe(viewLifecycleOwner, EditorStateObserver(this, 1))
        viewLifecycleOwner.lifecycleScope.launch(block = ViewModelCollectTask(this, observed, null, 1))
        // Two tasks are started through launchOnState for the RESUMED state.
        val resumed = androidx.lifecycle.Lifecycle.State.RESUMED
        launchOnState(resumed, ResumedStateTask(this, null, 0))
        launchOnState(resumed, ResumedStateTask(this, null, 1))
        viewLifecycleOwner.lifecycleScope.launch(block = ViewModelCollectTask(this, observed, null, 2))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.drawingStarted).observe(viewLifecycleOwner, EditorStateObserver(this, 2))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.drawColors).observe(viewLifecycleOwner, EditorStateObserver(this, 3))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.liveDrawing).observe(viewLifecycleOwner, EditorStateObserver(this, 4))
        // These view model callbacks are reassigned on every view creation, so each one calls into
        // the current view's fragment.
        observed.keyboardRequestListener = EditorAction(this, 0)
        // A split that can't be done shows its message (EditorActionsLambda kind 0); the view model calls it (onFinished).
        observed.onFinished = EditorActionsLambda(this, 0)
        observed.effectCallback = EditorItemCallback(this, 0)
        com.bumptech.glide.MiscUtils.nonNullValues(observed.undoAvailable).observe(viewLifecycleOwner, EditorValueCallback(this, 12))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.redoAvailable).observe(viewLifecycleOwner, EditorValueCallback(this, 13))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.volumeUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 14))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.musicUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 15))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.textUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 17))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.stickerUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 18))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.blurUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 19))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.speedUpdates).observe(viewLifecycleOwner, EditorValueCallback(this, 21))
        com.bumptech.glide.MiscUtils.nonNullValues(observed.messages).observe(viewLifecycleOwner, EditorValueCallback(this, 22))
        observed.selectedEffectUpdates.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorValueCallback(this, 23)))
        val screenViewModel = viewModel
        com.bumptech.glide.MiscUtils.nonNullValues(screenViewModel.screenState).observe(viewLifecycleOwner, EditorEventCallback(this, 13))
        screenViewModel.keyboardState.observe(viewLifecycleOwner, androidx.lifecycle.LambdaObserver(18, EditorEventCallback(this, 14)))
    }

    /**
     * The text tool's start (the text panel's onStart, EditorActionHandler kind 1): the view model adds a text as its
     * add-text tool does (handleEffectAction with TextAddAction: the text editor opens where a text may be added,
     * else the position-unavailable message shows).
     */
    fun handleTextInput() = viewModel.handleEffectAction(app.editor.ui.TextAddAction())

    /**
     * Finishes text editing. Blank text removes a text that was being edited: an undoable entry is
     * recorded and its redo step runs immediately. With nothing being edited, blank text just
     * restores the selection's mode. Other text is placed at the playhead and either creates a new
     * text effect or updates the edited one. The text panel is reset in every case.
     */
    fun onTextEditingDone() {
        uiHelper?.setControlsVisible(true)
        viewModel.currentMode()
        val vm = viewModel
        val input = binding.textInput
        val effectsManager = vm.effectsManager
        val text: String = input.text?.toString() ?: ""
        Log.d("VEV2VM", "handleText text = " + text)
        // Example: "   " counts as blank, so the edited text is removed, not saved as spaces.
        if (text.isBlank()) {
            val selected = vm.getSelectedEffect()
            if (selected is TextEffect && effectsManager.editedTextEffect != null) {
                val step = HistoryStep(vm, 0)
                val state = HistoryState(redoEffect = vm.getSelectedEffect())
                vm.addUndoableAction(HistoryAction(state, TextHistoryStep(vm, selected, 1), step))
                step.invoke(state)
            } else {
                vm.setMode(vm.modeFor(vm.getSelectedEffect()), true)
            }
        } else {
            val edited = effectsManager.editedTextEffect
            var result: TextEffect? = null
            // A text with no edited effect is new, so the add-text event is logged only once per
            // text.
            if (edited == null) {
                vm.logEvent("editor_v2", EffectEvent.TEXT, null)
            }
            val size = vm.previewSize()
            val placement = vm.timelineManager.placeEffect(
                com.fenriro.sdk.core.effects.Effect("Text", 2009),
                (vm.player.position.value as Number).toLong(),
                null,
                edited
            )
            val textController = effectsManager.textController
            val current = effectsManager.editedTextEffect
            if (text.length == 0) {
                if (current != null) {
                    effectsManager.clearEditedText()
                }
            } else if (current == null) {
                // A new text is created only when the timeline finds a place for it. It is then
                // registered, queued as pending, added to the effects and selected.
                if (placement != null) {
                    result = textController.createTextEffect(input, text, size, placement)
                    if (result != null) {
                        effectsManager.registerEffect(textController.buildLayer(result, TimelineRegistry.playbackTimeline), false)
                        effectsManager.pendingEffects.add(result)
                        effectsManager.setEffects(effectsManager.buildEffectList(listOf(result), true), false)
                        effectsManager.select(result, true)
                    }
                }
            } else {
                result = textController.updateTextEffect(input, text, current)
                // When the update yields nothing the old effect is kept as the result, and no
                // layer or effect is changed.
                if (result == null) {
                    result = current
                } else {
                    val item = textController.buildLayer(result, TimelineRegistry.playbackTimeline)
                    effectsManager.updateEffect(result)
                    effectsManager.registerEffect(item, true)
                }
            }
            vm.onTextEffectUpdated(result, edited, true, true)
        }
        binding.textPanel.reset()
    }

    override fun onStickerSelected(params: StickerParams) {
        val vm = viewModel
        val replace = replaceSticker
        Log.d("VEV2VM", "handleStickerEffect replace = " + replace + ", params = " + params.info + ", url = " + params.url)
        vm.logEvent("editor_v2", EffectEvent.STICKER, null)
        // The sticker is added or replaced in a view model coroutine, depending on the replace
        // flag read above.
        vm.viewModelScope.launch(EmptyCoroutineContext, block = StickerTask(null, vm, replace, params))
    }

    /**
     * Shows the volume sheet for the video or for the selected music effect.
     */
    fun showVolumeSheet(video: Boolean) {
        // A second call while the sheet is visible is ignored.
        if (isVolumeSheetVisible()) {
            Log.d("VEV2EditorFragment", "Volume bottom sheet is already visible")
            return
        }

        uiHelper?.setBottomPanelHidden(true)

        val vm = viewModel
        val effectsManager = vm.effectsManager
        kotlin.collections.Outlined.logDebug("openVideoVolume isVideo = ", "VEV2VM", video)
        val volumeProvider = vm.volumeParamsFactory
        val volumeParams: VolumeParams
        // Video volume is built from the clips, custom volumes and the session's volumes. Music
        // volume is the selected effect's volume as a percent. With no music effect selected,
        // every parameter is zero or false.
        if (video) {
            volumeParams = volumeProvider.forVideo(
                vm.videoRanges(),
                effectsManager.customVolumes(),
                effectsManager.session.state.volumes
            )
        } else {
            val selected = vm.getSelectedEffect()
            val effect = if (selected is EditorMusicEffect) selected else null
            if (effect == null) {
                volumeParams = VolumeParams(0, 0, false, false)
            } else {
                val volume = com.bumptech.glide.MiscUtils.toPercent(effect.volume)
                volumeParams = VolumeParams(volume, 0, true, false)
            }
        }

        // The clip selection is cleared and the screen switches to the volume state before the
        // sheet shows; the dismiss listener is told which target was edited.
        vm.selectVideo(null)
        vm.screenState.value = VolumeScreenState

        Log.d("VEV2EditorFragment", "Show volume bottom sheet: video = $video, volumeParams = $volumeParams")
        val maxHeight = maxSheetHeight()
        val sheet = VolumeBottomSheet()
        sheet.setArguments(
            BundleFactory.bundleOf(
                "MAX_HEIGHT" to maxHeight,
                "EDIT_VIDEO_VOLUME" to video,
                "EXTRA_VOLUME_PARAMS" to volumeParams
            )
        )
        sheet.outsideTouchListener = ::handleOutsideMotionEvent
        sheet.show(childFragmentManager, "VEV2EditVolume")
        val dialog = sheet.dialog
        dialog?.setOnDismissListener(VolumeSheetDismissListener(this, video))
    }

    /**
     * Without a view helper the update is never run.
     */
    override fun updateState(update: (ElementState) -> Unit) {
        uiHelper?.let { update(ElementState(it)) }
    }

    /**
     * Always restores the bottom panel and timeline first. A confirmed change becomes one history
     * entry from the original to the updated effect. The style event is logged only when going
     * from no preset to a preset. Example: id 0 to 7 logs, id 7 to 0 does not, and 0 to a missing
     * update also logs.
     */
    override fun onTextStyleClosed(cancelled: Boolean) {
        val helper = uiHelper
        var updatedWithoutPreset = false
        if (helper != null) {
            helper.setBottomPanelHidden(false)
            helper.setTimelineHidden(false)
        }

        val vm = viewModel
        // Cancelling re-applies the edited effect, drops the pending change without a history
        // entry and returns.
        if (cancelled) {
            val effectsManager = vm.effectsManager
            val edited = effectsManager.editedTextEffect
            if (edited != null) {
                effectsManager.updateEffect(edited)
            }
            vm.pendingTextStyleChange = null
            return
        }
        val change = vm.pendingTextStyleChange
        if (change != null) {
            val original = change.original
            val originalWithoutPreset = original.appearanceParams.textStyleId == 0L
            val updated = change.updated
            if (updated != null) {
                val style = updated.appearanceParams
                if (style != null && style.textStyleId == 0L) {
                    updatedWithoutPreset = true
                }
            }
            if (originalWithoutPreset && !updatedWithoutPreset) {
                vm.logEvent("editor_v2", EffectEvent.TEXT_STYLE, null)
            }
            val state = HistoryState(undoEffect = original, redoEffect = change.updated)
            vm.addUndoableAction(HistoryAction(state, HistoryStep(vm, 3), HistoryArgStep(2, vm, change)))
        }
        vm.pendingTextStyleChange = null
    }

    /**
     * Tears down the view and rewrites the arguments while a session exists. The EditorArgs are
     * rebuilt from the session and the enableRecordingWithoutMask value only, with the other three
     * fields null.
     */
    override fun onDestroyView() {
        Log.d("VEV2EditorFragment", "onDestroyView")
        featureResult = null
        if ((viewModel.sessionRepository as SessionRepository).currentSession() != null) {
            Log.d("VEV2EditorFragment", "Update session state")
            arguments?.putBoolean("EXTRA_SAVED_SESSION", true)
            val arguments = this.arguments
            if (arguments != null) {
                val args = editorArgs()
                val session = args.session
                val isDraft = args.enableRecordingWithoutMask
                arguments.putParcelable("EXTRA_EDITOR_ARGS", EditorArgs(session, isDraft, null, null, null))
            }
        }
        // The layout listener is removed before super.onDestroyView.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
        val vm = viewModel
        Log.d("VEV2VM", "Stop processing")
        // The processing, playback and effects jobs are cancelled and cleared, so the next view
        // starts its own.
        vm.processingActive = false
        vm.processingJob?.cancel(null)
        vm.processingJob = null
        vm.playbackJob?.cancel(null)
        vm.playbackJob = null
        vm.effectsJob?.cancel(null)
        vm.effectsJob = null
        // The event is posted, not set, so observers receive it on a later main-thread pass.
        vm.editorEvents.postValue(FeatureEvent(0))
        vm.previewController.setActive(false)
        vm.mediaList.value = null
        // The selection survives only in the objects mode or with a music effect selected;
        // otherwise it is reset.
        if (vm.currentMode() !is ObjectsScreenState && vm.getSelectedEffect() !is EditorMusicEffect) {
            vm.resetSelection()
        }
        // Drops a pending overlay-hide callback so it cannot run against the destroyed view.
        mainHandler.removeCallbacks(pendingRunnable)
        binding.overlayView.actionCallback = null
        // Adapters and popup references go with the view; the text popup is dismissed before its
        // reference is dropped.
        effectTypesAdapter = null
        effectsAdapter = null
        musicAdapter = null
        soundsAdapter = null
        transitionsAdapter = null
        adjustAdapter = null
        stickersAdapter = null
        fxAdapter = null
        filtersAdapter = null
        speedAdapter = null
        blurAdapter = null
        textStylesAdapter = null
        masksAdapter = null
        popupWindow = null
        uiHelper = null
        textOptionsPopup?.dismiss()
        textOptionsPopup = null
        val views = binding
        val playButton: View = views.playButton
        val volumeButton: View = views.volumeButton
        val redoButton: View = views.redoButton
        val doneButton: View = views.doneButton
        val addButton: View = views.addButton
        val closeButton: View = views.closeButton
        val undoButton: View = views.undoButton
        val toolbar = views.toolbar
        val titleView: View = toolbar.titleView as TextView
        val actionIcon: View = toolbar.actionIcon as AppCompatImageView
        // Background and foreground drawables of the buttons and toolbar views are cleared while
        // the binding is still reachable.
        playButton.background = null
        views.playButton.foreground = null
        undoButton.background = null
        undoButton.foreground = null
        closeButton.background = null
        closeButton.foreground = null
        addButton.background = null
        addButton.foreground = null
        doneButton.background = null
        doneButton.foreground = null
        redoButton.background = null
        redoButton.foreground = null
        volumeButton.background = null
        volumeButton.foreground = null
        actionIcon.background = null
        actionIcon.foreground = null
        titleView.background = null
        titleView.foreground = null
    }

    override fun onDetach() {
        super.onDetach()
        Log.d("VEV2EditorFragment", "onDetach")
        // Host callbacks are dropped here and resolved again by onAttach.
        actionCallback = null
        galleryResultHandler = null
        trimmerCallback = null
    }

    override fun onPause() {
        Log.d("VEV2EditorFragment", "onPause")
        super.onPause()
        // The view model pauses only after the fragment's own pause has run.
        viewModel.onPause()
    }

    override fun onResume() {
        Log.d("VEV2EditorFragment", "onResume")
        super.onResume()
        // When the editor resumes in text editing mode, the keyboard is shown again on the text
        // input.
        if (viewModel.currentMode() is TextEditingState) {
            val helper = uiHelper
            if (helper != null) {
                val views = helper.attachment as FragmentEditorV2Binding
                val input = views.textInput
                val context = views.root.context
                com.bumptech.glide.CommonHelpers.showKeyboard(input, ContextUtils.inputMethodManager(context))
            }
        }
    }

    /**
     * Closes the filter preview without applying the change.
     */
    fun onFilterPreviewClosed() {
        closeFilterPreview()
    }
}
