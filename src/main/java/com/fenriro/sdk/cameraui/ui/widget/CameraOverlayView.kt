/*
 * Builds and drives the control overlay drawn over a camera preview: it inflates its layout, looks
 * up every required child by id, wraps them in two bindings, and reads icons, gradients and
 * backgrounds from styled attributes. The host mostly calls setCameraViewState, which adjusts the
 * flashlight and expand toggle, runs the branch for the incoming state and passes that state's
 * CameraViewVisibilityState to setViewVisibilityState; the new state is stored only at the end, so
 * every branch still reads the previous one. Feature buttons are found by each CameraFeature's
 * view id and stay hidden unless the feature is always visible or the right features are expanded.
 * Recorded clip durations, record mode and the support flags feed the audio, gallery, next,
 * interval and remaining-time controls. Durations and the expansion flag survive in a Bundle
 * across save and restore, and onInterceptTouchEvent closes an open panel or picker when the user
 * touches outside it.
 */
package com.fenriro.sdk.cameraui.ui.widget

import overlayactions.OverlayActionsAdapter as CameraActionCallback
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.CaptureButtonController
import app.capture.MediaPickerConfig
import camera.ApplyWeathermanBeauty
import camera.ApplyBeauty
import camera.TimerOpen as BusyState
import camera.CameraFragment
import camera.CameraState
import camera.Normal
import camera.ToggleColorEffects as LutsState
import camera.ToggleMasks as MasksState
import camera.Layouts as NoFlashState
import camera.CapturingPhoto
import camera.CapturingWithTimerPhoto
import camera.PipSettingsOpen as PreviewState
import camera.CameraMode
import camera.MediaType
import app.stories.RecordingSpeed
import camera.RemainingTimeCountdownType
import camera.SpeedPickerState
import camera.RecordingVideo
import camera.RecordingWithTimerVideo
import camera.CameraViewVisibilityState
import com.fenriro.sdk.core.effects.CheckableArEffect as EffectItem
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.tabs.TabLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.IconRowBinding
import app.ui.binding.CameraControlsBinding
import app.camera.EffectSelectionUpdate
import app.audio.LibraryAdapter as EffectsAdapter
import app.gallery3.DurationFormatter
import androidx.appcompat.view.ContextThemeWrapper
import app.effects7.ImageLoader as ActionPerIntervalHandler
import app.effects7.ImageLoading as ImageLoader
import camera.CompositeCallback as CameraGestureCallback
import app.camera.SeekBarListener as IntensitySeekBarListener
import app.camera.TimeLineController as OverlayActionCallback
import app.camera.CameraOverlayTask as OverlayStateCallback
import overlay.PanelAnimationCancelSteps
import overlay.PanelAnimationSteps
import app.camera.TimeLineMode
import app.camera.OverlayAnimatorListener as TimerAnimatorListener
import app.ui.widget.ModeEnum
import animation.AnimatedImageFrameLayout
import app.camera.ar.AltMode
import app.camera.ar.CameraControl
import app.camera.ar.EffectsUpdate as CameraFeature
import app.camera.ar.CameraOption
import app.camera.ar.DraftRepository
import app.camera.ar.ModeOption
import app.camera.ar.RecordStart
import recording.TimerActionProvider
import app.camera.ar.TimerEntry
import app.camera.ar.CameraEvents as TimerUpdateProvider
import app.camera.ar.DefaultMode
import recordprogress.RecordingProgressCallback
import recordtouch.RecordButtonTouchListener
import speedpicker.SpeedChangeCallback
import uiutils.AnimationUtils
import app.ui.AppUi
import app.stories.EffectSelectionListener as CheckedEffectActionCallback
import app.stories.CountdownView
import java.io.IOException
import java.util.Objects

class CameraOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "CameraOverlayView"

        /**
         * Every required-view lookup in init and createFeatureView throws this, so a layout
         * without one of those ids fails at construction with the resource name in the message.
         */
        private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * Hides a feature by shrinking it as well as setting GONE: visible gets fresh wrap-size
         * params, hidden gets zero-size params, so a hidden button takes no room in its row.
         */
        @JvmStatic
        fun setFeatureVisible(view: TitledImageView, visible: Boolean) {
            Objects.toString(view)
            // The cast requires the view to sit in a LinearLayout; any other params type throws
            // ClassCastException here.
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            val params = if (visible) {
                LinearLayout.LayoutParams(-2, -2)
            } else {
                LinearLayout.LayoutParams(0, 0)
            }
            // The new params object starts with defaults, so the old gravity and all four margins
            // are copied over to keep the button's placement across hide and show.
            params.gravity = layoutParams.gravity
            params.setMargins(
                layoutParams.marginStart, layoutParams.topMargin,
                layoutParams.marginEnd, layoutParams.bottomMargin
            )
            view.layoutParams = params
            view.visibility = if (!visible) View.GONE else View.VISIBLE
        }

        /**
         * Null entries, which are features whose view is not in the hierarchy, are skipped.
         */
        @JvmStatic
        fun setFeatureViewsExpanded(list: List<TitledImageView?>, expanded: Boolean) {
            for (feature in list) {
                feature?.setTitleEnabled(expanded)
            }
        }

        /**
         * Run by hideRightFeaturesRunnable. It marks featureViewsReady so later
         * setViewVisibilityState calls keep titles in step with rightFeaturesExpanded, then hides
         * every feature title and the expand toggle's title; rightFeaturesExpanded itself is left
         * as it is.
         */
        @JvmStatic
        fun collapseFeatureTitles(view: CameraOverlayView) {
            view.featureViewsReady = true
            setFeatureViewsExpanded(view.getFeatureViews(), false)
            view.getRightFeaturesExpandView()?.setTitleEnabled(false)
        }

        /**
         * The default remaining-time callback. It writes only when the countdown type is not
         * DISABLED, and shows an empty string when no timeline formatter has been set.
         */
        @JvmStatic
        fun onRemainingTimeChanged(view: CameraOverlayView, remaining: Long): Unit {
            if (view.getSupportRemainingTime()) {
                val formatter = view.timeLineDurationFormatter
                val text = if (formatter != null) DurationFormatter.formatDuration(formatter, remaining) else null
                view.mainBinding.controlsRecordButtonTitle.text = text ?: ""
            }
            return Unit
        }
    }

    /**
     * Built once in init from the looked-up children; the rest of the class reaches its views only
     * through this binding's properties.
     */
    private val mainBinding: CameraControlsBinding
    /**
     * Starts as the same IconRowBinding that mainBinding holds, and setConfigBinding can swap it;
     * setCameraInfoText writes into whichever one is current.
     */
    private var configBinding: IconRowBinding

    /**
     * A non-null path selects the "on" add-sound icon, but assigning it repaints nothing until
     * updateAddSoundViews runs.
     */
    var selectedSoundPath: String? = null
    /**
     * Like the other support flags, these setters only store the value; it takes effect the next
     * time a method that reads it runs, for example updateSpeedVisibility for supportsPip.
     */
    private var supportsPip: Boolean = false
    private var supportsTopAddAudio: Boolean = false
    private var supportsMultiRecords: Boolean = false
    private var supportsGallery: Boolean = true
    /**
     * Read by updateEffectsList: the effect slider panel shows only when this is true and the
     * first effect qualifies.
     */
    @JvmField var lutIntensityEnabled: Boolean = false
    private var supportsMaxDurationSwitcher: Boolean = true
    /**
     * flashlightActivated decides whether the flashlight button is shown, while isFlashlightOn
     * only picks its icon and activated state; setCameraViewState recomputes the former on every
     * call.
     */
    var flashlightActivated: Boolean = false
    var isFlashlightOn: Boolean = false
    var beautyActivated: Boolean = false
    /**
     * Besides choosing the flip icon in init, this gates the flashlight: setCameraViewState shows
     * the flashlight only while it is true.
     */
    var flipEnabled: Boolean = false
    var initialFacingBack: Boolean? = null
    private var maskEnabled: Boolean = false
    private var colorEffectApplied: Boolean = false
    /**
     * Stays false until the features are first toggled or collapsed; until then
     * setViewVisibilityState leaves feature titles as the layout made them.
     */
    var featureViewsReady: Boolean = false
    /**
     * Flipped only by toggleRightFeatures and saved across restarts; while true, isFeatureEnabled
     * returns true for every feature.
     */
    var rightFeaturesExpanded: Boolean = false
    /**
     * layoutsApplied turns the masks button off, and layoutsVisible turns the layouts button on,
     * both through updateLayoutsAndMasksLabels.
     */
    private var layoutsApplied: Boolean = false
    private var layoutsVisible: Boolean = false
    private var muteMicEnabled: Boolean = false
    /**
     * Chooses which speed icon map setRecordingSpeedIcon reads.
     */
    private var speedPickerOpen: Boolean = false
    private var trackDeleteEnabled: Boolean = false
    /**
     * Set when a RecordingVideo or RecordingWithTimerVideo state arrives, and cleared only when
     * Normal follows one of them.
     */
    private var recording: Boolean = false
    /**
     * Set by the two photo capture states and cleared only in Normal's teardown of them; while
     * set, onInterceptTouchEvent does no panel handling.
     */
    private var touchLock: Boolean = false

    /**
     * Null means no recorded clips: setVideoDurations turns an empty list into null, and the
     * RecordingVideo branch puts in a single 0 entry while the first clip records.
     */
    private var videoDurations: List<Long>? = null
    /**
     * Every use casts this to OverlayActionsAdapter to reach its fragment, so the callback must be
     * of that type.
     */
    private var actionCallback: OverlayActionCallback? = null
    /**
     * These are cast to CaptureButtonController and MediaPickerConfig wherever they are used, so
     * the objects passed in must be of those types.
     */
    @JvmField var recordingAnimationProvider: CameraOption? = null
    @JvmField var timerAnimationProvider: CameraControl? = null

    /**
     * Both maps are keyed by the four speeds X05, X1, X2 and X3; the default map is used while the
     * picker is closed and the picker map while it is open.
     */
    private val speedIconsDefaultMap: LinkedHashMap<RecordingSpeed, Int> = LinkedHashMap()
    private val speedIconsPickerMap: LinkedHashMap<RecordingSpeed, Int> = LinkedHashMap()
    private var remainingTimeCountdownType: RemainingTimeCountdownType = RemainingTimeCountdownType.DISABLED
    /**
     * One listener is shared by every countdown; startTimer sets its showing flag before each
     * start.
     */
    private val timerAnimatorListener: TimerAnimatorListener = TimerAnimatorListener(this)
    private var lastRemainingTime: Long = -1L
    /**
     * Bound to the horizontal effects list in init; getEffectTypeId reads its current list.
     */
    val effectsAdapter: EffectsAdapter = EffectsAdapter(R.layout.item_camera_effect)
    /**
     * Starts as Normal with a default visibility state. During setCameraViewState it still holds
     * the previous state, and the teardown depends on that.
     */
    private var cameraViewHolder: CameraState = Normal(CameraViewVisibilityState())
    private var sessionState: ImageLoader? = null
    private var timeLineDurationFormatter: DurationFormatter? = null
    /**
     * The last speed given to setRecordingSpeedIcon, applied again when the picker opens or closes
     * so the icon switches between the two maps.
     */
    private var speedOptionRef: RecordingSpeed? = null
    private var supportsExternalMusic: Boolean = true
    private var supportsAudioForPhoto: Boolean = true
    private var remainingTimeCountdownCallback: (Long) -> Unit =
        { remaining -> onRemainingTimeChanged(this, remaining) }
    /**
     * Starts as VIDEO and changes only through setRecordMode, which refreshes everything that
     * depends on it.
     */
    private var recordMode: CameraMode = MediaType.VIDEO
    private var videoRecordingProgress: Int = 0
    private var actionPerIntervalHandler: ActionPerIntervalHandler? = null
    /**
     * A scratch rect reused for every hit test in onInterceptTouchEvent, so no Rect is allocated
     * per touch event.
     */
    private val tempRect: Rect = Rect()
    /**
     * Attached to the beauty seek bar when the intensity panel opens and removed when Normal hides
     * that panel.
     */
    private val beautySeekbarListener: SeekBar.OnSeekBarChangeListener =
        IntensitySeekBarListener(this, context, 1)
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * A single instance so toggleRightFeatures can cancel a pending collapse through
     * removeCallbacks.
     */
    val hideRightFeaturesRunnable: Runnable = Runnable { collapseFeatureTitles(this) }
    var pendingFlag: Boolean = true
    /** Set once the record button's start animation has ended; a tap stops the recording only then. */
    @JvmField var recordStartAnimationEnded: Boolean = false

    /**
     * Each icon array holds two drawable ids, index 0 for the feature's off state and index 1 for
     * its on state, always read as if (flag) 1 else 0.
     */
    private val maskIcons: IntArray
    private val layoutsIcons: IntArray
    val beautyIcons: IntArray
    private val flashlightIcons: IntArray
    val pipIcons: IntArray
    private val addSoundIcons: IntArray
    val flipIcons: IntArray
    private val colorFiltersIcons: IntArray
    private val micIcons: IntArray
    /**
     * Nullable, but init always fills it from the attribute or the default icon; setTimerIconRes
     * only stores a new value without repainting the timer view.
     */
    private var timerIconRes: Int? = null
    @JvmField val speedContainerRes: Int
    /**
     * Both fall back to 0 when the attribute is absent; the class only exposes them.
     */
    @JvmField val timerResId: Int
    @JvmField val dimensionValue: Float
    private val expandOnStart: Boolean
    private val speedContainerBackgroundRes: Int
    /**
     * Defaults to true when the attribute is absent.
     */
    val animationsEnabled: Boolean
    private val speedSelectedBackgroundRes: Int

    /**
     * The layout must be inflated into this view first; then each required child is looked up and
     * a missing one throws at once, naming its id. The flip view and the intensity name are only
     * checked for presence and are not kept.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_camera_overlay, this)
        val beautyIntensityParentView = AppHelpers.findChildViewById(R.id.beautyIntensityParentView, this) as LinearLayout?
            ?: throw missingView(this, R.id.beautyIntensityParentView)
        val cameraBottomFadeGradient = AppHelpers.findChildViewById(R.id.cameraBottomFadeGradient, this) as AppCompatImageView?
            ?: throw missingView(this, R.id.cameraBottomFadeGradient)
        val torriDexLabel = AppHelpers.findChildViewById(R.id.torriDexLabel, this) as TextView?
            ?: throw missingView(this, R.id.torriDexLabel)
        val torriDexListContainerView = AppHelpers.findChildViewById(R.id.torriDexListContainerView, this) as LinearLayout?
            ?: throw missingView(this, R.id.torriDexListContainerView)
        val torriDexParentView = AppHelpers.findChildViewById(R.id.torriDexParentView, this) as LinearLayout?
            ?: throw missingView(this, R.id.torriDexParentView)
        val torriDexRv = AppHelpers.findChildViewById(R.id.torriDexRv, this) as RecyclerView?
            ?: throw missingView(this, R.id.torriDexRv)
        val cameraGesturesView = AppHelpers.findChildViewById(R.id.cameraGesturesView, this) as CameraGesturesView?
            ?: throw missingView(this, R.id.cameraGesturesView)
        val cameraLayoutsActionAddMediaView = AppHelpers.findChildViewById(R.id.cameraLayoutsActionAddMediaView, this) as ImageView?
            ?: throw missingView(this, R.id.cameraLayoutsActionAddMediaView)
        if (AppHelpers.findChildViewById(R.id.cameraLayoutsActionFlipView, this) as ImageView? == null) {
            throw missingView(this, R.id.cameraLayoutsActionFlipView)
        }
        val cameraLayoutsActionPickColorView = AppHelpers.findChildViewById(R.id.cameraLayoutsActionPickColorView, this) as ImageView?
            ?: throw missingView(this, R.id.cameraLayoutsActionPickColorView)
        val cameraLayoutsRightActions = AppHelpers.findChildViewById(R.id.cameraLayoutsRightActions, this) as LinearLayout?
            ?: throw missingView(this, R.id.cameraLayoutsRightActions)
        val cameraOverlayBackView = AppHelpers.findChildViewById(R.id.cameraOverlayBackView, this) as TitledImageView?
            ?: throw missingView(this, R.id.cameraOverlayBackView)
        val cameraOverlayCameraFpsView = AppHelpers.findChildViewById(R.id.cameraOverlayCameraFpsView, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayCameraFpsView)
        val cameraOverlayDebugBtn = AppHelpers.findChildViewById(R.id.cameraOverlayDebugBtn, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayDebugBtn)
        val cameraOverlayDeleteLastBtn = AppHelpers.findChildViewById(R.id.cameraOverlayDeleteLastBtn, this) as AppCompatImageView?
            ?: throw missingView(this, R.id.cameraOverlayDeleteLastBtn)
        val cameraOverlayExposureInfo = AppHelpers.findChildViewById(R.id.cameraOverlayExposureInfo, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayExposureInfo)
        val cameraOverlayGalleryBtn = AppHelpers.findChildViewById(R.id.cameraOverlayGalleryBtn, this) as TitledImageView?
            ?: throw missingView(this, R.id.cameraOverlayGalleryBtn)
        val cameraOverlayGalleryTv = AppHelpers.findChildViewById(R.id.cameraOverlayGalleryTv, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayGalleryTv)
        val cameraOverlayMusicDeleteBtn = AppHelpers.findChildViewById(R.id.cameraOverlayMusicDeleteBtn, this) as ImageView?
            ?: throw missingView(this, R.id.cameraOverlayMusicDeleteBtn)
        val cameraOverlayMusicTopBtn = AppHelpers.findChildViewById(R.id.cameraOverlayMusicTopBtn, this) as TitledImageView?
            ?: throw missingView(this, R.id.cameraOverlayMusicTopBtn)
        val cameraOverlayMusicTopBtnBackground = AppHelpers.findChildViewById(R.id.cameraOverlayMusicTopBtnBackground, this)
            ?: throw missingView(this, R.id.cameraOverlayMusicTopBtnBackground)
        val cameraOverlayNextBtn = AppHelpers.findChildViewById(R.id.cameraOverlayNextBtn, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayNextBtn)
        val cameraOverlayRecordButtonContainer = AppHelpers.findChildViewById(R.id.cameraOverlayRecordButtonContainer, this) as FrameLayout?
            ?: throw missingView(this, R.id.cameraOverlayRecordButtonContainer)
        val cameraOverlayRemainingTime = AppHelpers.findChildViewById(R.id.cameraOverlayRemainingTime, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayRemainingTime)
        val cameraOverlayRenderFpsView = AppHelpers.findChildViewById(R.id.cameraOverlayRenderFpsView, this) as TextView?
            ?: throw missingView(this, R.id.cameraOverlayRenderFpsView)
        val cameraOverlayTimeLineRecorderView =
            AppHelpers.findChildViewById(R.id.cameraOverlayTimeLineRecorderView, this) as TimeLineRecorderView?
                ?: throw missingView(this, R.id.cameraOverlayTimeLineRecorderView)
        val cameraOverlayTimerContainer = AppHelpers.findChildViewById(R.id.cameraOverlayTimerContainer, this) as FrameLayout?
            ?: throw missingView(this, R.id.cameraOverlayTimerContainer)
        val cameraTopFadeGradient = AppHelpers.findChildViewById(R.id.cameraTopFadeGradient, this) as AppCompatImageView?
            ?: throw missingView(this, R.id.cameraTopFadeGradient)
        val guidelineLeft = AppHelpers.findChildViewById(R.id.guidelineLeft, this) as Guideline?
            ?: throw missingView(this, R.id.guidelineLeft)
        val guidelineRight = AppHelpers.findChildViewById(R.id.guidelineRight, this) as Guideline?
            ?: throw missingView(this, R.id.guidelineRight)
        val intensityContainer = AppHelpers.findChildViewById(R.id.intensityContainer, this) as ConstraintLayout?
            ?: throw missingView(this, R.id.intensityContainer)
        if (AppHelpers.findChildViewById(R.id.intensityName, this) as TextView? == null) {
            throw missingView(this, R.id.intensityName)
        }
        val intensitySeekBar = AppHelpers.findChildViewById(R.id.intensitySeekBar, this) as AppCompatSeekBar?
            ?: throw missingView(this, R.id.intensitySeekBar)
        val intensityValue = AppHelpers.findChildViewById(R.id.intensityValue, this) as TextView?
            ?: throw missingView(this, R.id.intensityValue)
        val leftContainer = AppHelpers.findChildViewById(R.id.leftContainer, this) as LinearLayout?
            ?: throw missingView(this, R.id.leftContainer)
        val lutIntensityContainer = AppHelpers.findChildViewById(R.id.lutIntensityContainer, this) as LinearLayoutCompat?
            ?: throw missingView(this, R.id.lutIntensityContainer)
        val lutIntensitySeekBar = AppHelpers.findChildViewById(R.id.lutIntensitySeekBar, this) as AppCompatSeekBar?
            ?: throw missingView(this, R.id.lutIntensitySeekBar)
        val lutIntensityValue = AppHelpers.findChildViewById(R.id.lutIntensityValue, this) as TextView?
            ?: throw missingView(this, R.id.lutIntensityValue)
        val recordModeTabLayout = AppHelpers.findChildViewById(R.id.recordModeTabLayout, this) as TabLayout?
            ?: throw missingView(this, R.id.recordModeTabLayout)
        val rightContainer = AppHelpers.findChildViewById(R.id.rightContainer, this) as CustomIconsContainerLayout?
            ?: throw missingView(this, R.id.rightContainer)
        val timeIntervalBtn = AppHelpers.findChildViewById(R.id.timeIntervalBtn, this) as AppCompatTextView?
            ?: throw missingView(this, R.id.timeIntervalBtn)
        // The config viewer is a nested layout: its close view and text are looked up inside it,
        // and it must itself be a LinearLayout for the cast below.
        val viewCameraConfigViewer = AppHelpers.findChildViewById(R.id.viewCameraConfigViewer, this)
            ?: throw missingView(this, R.id.viewCameraConfigViewer)
        val configCloseView =
            AppHelpers.findChildViewById(R.id.cameraConfigViewerCloseView, viewCameraConfigViewer) as AppCompatImageView?
                ?: throw missingView(viewCameraConfigViewer, R.id.cameraConfigViewerCloseView)
        val configRoot = viewCameraConfigViewer as LinearLayout
        val configText = AppHelpers.findChildViewById(R.id.cameraConfigViewerText, viewCameraConfigViewer) as TextView?
            ?: throw missingView(viewCameraConfigViewer, R.id.cameraConfigViewerText)
        // The same IconRowBinding instance goes into mainBinding and configBinding, so until
        // setConfigBinding replaces it both point at one set of views.
        val configViewerBinding = IconRowBinding(configCloseView, configRoot, configText)
        mainBinding = CameraControlsBinding(
            this, beautyIntensityParentView, cameraBottomFadeGradient, torriDexLabel,
            torriDexListContainerView, torriDexParentView, torriDexRv, cameraGesturesView,
            cameraLayoutsActionAddMediaView, cameraLayoutsActionPickColorView, cameraLayoutsRightActions,
            cameraOverlayBackView, cameraOverlayCameraFpsView, cameraOverlayDebugBtn, cameraOverlayDeleteLastBtn,
            cameraOverlayExposureInfo, cameraOverlayGalleryBtn, cameraOverlayGalleryTv, cameraOverlayMusicDeleteBtn,
            cameraOverlayMusicTopBtn, cameraOverlayMusicTopBtnBackground, cameraOverlayNextBtn,
            cameraOverlayRecordButtonContainer, cameraOverlayRemainingTime, cameraOverlayRenderFpsView,
            cameraOverlayTimeLineRecorderView, cameraOverlayTimerContainer, cameraTopFadeGradient,
            guidelineLeft, guidelineRight, intensityContainer, intensitySeekBar, intensityValue, leftContainer,
            lutIntensityContainer, lutIntensitySeekBar, lutIntensityValue, recordModeTabLayout, rightContainer,
            timeIntervalBtn, configViewerBinding
        )
        configBinding = configViewerBinding

        // Children may draw outside this layout's bounds instead of being clipped.
        setClipChildren(false)

        // Every resource-id read from this array falls back to the default icon when the attribute
        // is absent, and all reads happen before the recycle call below.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CameraOverlayView)

        maskIcons =
            intArrayOf(
                a.getResourceId(21, R.drawable.ic_default),
                a.getResourceId(22, R.drawable.ic_default)
            )

        layoutsIcons =
            intArrayOf(
                a.getResourceId(19, R.drawable.ic_default),
                a.getResourceId(20, R.drawable.ic_default)
            )

        // The description position comes from the theme's camera action button style, read through
        // a ContextThemeWrapper; a missing attribute gives 3, which ModeEnum.fromIndex maps.
        val cameraButtonStyleAttr = AppUi.resolveThemeResource(getContext(), R.attr.cameraActionButtonStyle)
        val styledAttributes =
            ContextThemeWrapper(getContext(), cameraButtonStyleAttr).obtainStyledAttributes(
                intArrayOf(R.attr.descriptionPosition)
            )

        val layoutDirectionValue = styledAttributes.getInt(0, 3)
        // Recycled right after its one read, separately from the overlay's own attribute array.
        styledAttributes.recycle()
        val layoutDirectionStyleValue = ModeEnum.fromIndex(layoutDirectionValue)

        Objects.toString(layoutDirectionStyleValue)

        val margin = getContext().resources.getDimensionPixelSize(
            R.dimen.camera_action_icon_start_margin
        )

        // Both guidelines get the same inset. Each branch sets the left inset and re-anchors the
        // two side containers to the guidelines; the non-START branch also left-aligns the left
        // container's children.
        guidelineRight.setGuidelineEnd(margin)
        when (layoutDirectionStyleValue) {
            ModeEnum.START -> {
                guidelineLeft.setGuidelineBegin(margin)
                // clone copies the children's current constraints, so applyTo changes only the two
                // anchors connected here.
                val constraintSet = ConstraintSet()
                constraintSet.clone(this)

                // Anchor left content to the guideline
                constraintSet.connect(leftContainer.id, 6, guidelineLeft.id, 6)
                // Anchor right content
                constraintSet.connect(rightContainer.id, 7, guidelineRight.id, 7)

                constraintSet.applyTo(this)
            }
            else -> {
                guidelineLeft.setGuidelineBegin(margin)
                leftContainer.gravity = Gravity.START
                val constraintSet = ConstraintSet()
                constraintSet.clone(this)
                constraintSet.connect(leftContainer.id, 6, guidelineLeft.id, 6)
                constraintSet.connect(rightContainer.id, 7, guidelineRight.id, 7)

                constraintSet.applyTo(this)
            }
        }

        beautyIcons =
            intArrayOf(
                a.getResourceId(5, R.drawable.ic_default),
                a.getResourceId(6, R.drawable.ic_default)
            )
        flashlightIcons =
            intArrayOf(
                a.getResourceId(13, R.drawable.ic_default),
                a.getResourceId(14, R.drawable.ic_default)
            )
        pipIcons =
            intArrayOf(
                a.getResourceId(28, R.drawable.ic_default),
                a.getResourceId(29, R.drawable.ic_default)
            )
        addSoundIcons =
            intArrayOf(
                a.getResourceId(23, R.drawable.ic_default),
                a.getResourceId(24, R.drawable.ic_default)
            )
        flipIcons =
            intArrayOf(
                a.getResourceId(8, R.drawable.ic_default),
                a.getResourceId(9, R.drawable.ic_default)
            )
        colorFiltersIcons =
            intArrayOf(
                a.getResourceId(10, R.drawable.ic_default),
                a.getResourceId(11, R.drawable.ic_default)
            )
        micIcons =
            intArrayOf(
                a.getResourceId(26, R.drawable.ic_default),
                a.getResourceId(27, R.drawable.ic_default)
            )

        speedIconsDefaultMap[RecordingSpeed.X05] = a.getResourceId(30, R.drawable.ic_default)
        speedIconsDefaultMap[RecordingSpeed.X1] = a.getResourceId(32, R.drawable.ic_default)
        speedIconsDefaultMap[RecordingSpeed.X2] = a.getResourceId(34, R.drawable.ic_default)
        speedIconsDefaultMap[RecordingSpeed.X3] = a.getResourceId(36, R.drawable.ic_default)

        speedIconsPickerMap[RecordingSpeed.X05] = a.getResourceId(31, R.drawable.ic_default)
        speedIconsPickerMap[RecordingSpeed.X1] = a.getResourceId(33, R.drawable.ic_default)
        speedIconsPickerMap[RecordingSpeed.X2] = a.getResourceId(35, R.drawable.ic_default)
        speedIconsPickerMap[RecordingSpeed.X3] = a.getResourceId(37, R.drawable.ic_default)

        // Never null at this point, because the read falls back to the default icon.
        timerIconRes = a.getResourceId(39, R.drawable.ic_default)
        val initialTimerIcon = timerIconRes
        if (initialTimerIcon != null) {
            getTimerView()?.setImageResource(initialTimerIcon)
        }

        val backIconRes = a.getResourceId(4, R.drawable.ic_default)
        cameraOverlayBackView.setImageResource(backIconRes)
        configCloseView.setImageResource(backIconRes)
        cameraOverlayDeleteLastBtn.setImageResource(
            a.getResourceId(38, R.drawable.ic_default)
        )

        speedContainerRes =
            a.getResourceId(12, R.drawable.ic_default)
        timerResId = a.getResourceId(15, 0)

        dimensionValue =
            a.getDimension(16, 0f)

        // A zero id means the attribute is absent; the gradient view then keeps its layout
        // visibility and is shown only when a drawable was given.
        val topGradient =
            a.getResourceId(2, 0)
        if (topGradient != 0) {
            cameraTopFadeGradient.setImageResource(topGradient)
            cameraTopFadeGradient.visibility = View.VISIBLE
        }
        val bottomGradient =
            a.getResourceId(1, 0)
        if (bottomGradient != 0) {
            cameraBottomFadeGradient.setImageResource(bottomGradient)
            cameraBottomFadeGradient.visibility = View.VISIBLE
        }

        expandOnStart = a.getBoolean(25, false)
        // Both panels share one background; with the attribute absent the id is 0, and
        // setBackgroundResource(0) clears any background.
        val backgroundRes = a.getResourceId(0, 0)
        torriDexParentView.setBackgroundResource(backgroundRes)
        beautyIntensityParentView.setBackgroundResource(backgroundRes)
        speedContainerBackgroundRes = a.getResourceId(3, 0)
        animationsEnabled = a.getBoolean(7, true)

        speedSelectedBackgroundRes = a.getResourceId(42, R.drawable.bg_rounded_speed_option)

        // Recycled before the setup calls below, none of which read the attribute array.
        a.recycle()

        // Each feature view is synced with the flag defaults; each ?. step is skipped when that
        // view is not in the hierarchy yet. Here updateAddSoundViews reaches
        // invalidateAudioContainer(false) with null durations, so that call returns at once, and
        // updateEffectsPanel does nothing while no recording provider is set.
        setupSpeedPicker()
        val timerIcon = timerIconRes
        if (timerIcon != null) {
            getTimerView()?.setImageResource(timerIcon)
        }
        updateAddSoundViews()
        getBeautyView()?.let {
            it.setImageResource(beautyIcons[if (beautyActivated) 1 else 0])
            it.isActivated = beautyActivated
        }

        updateLayoutsAndMasksLabels()
        updateFlashlightView()
        getPipView()?.let {
            it.setImageResource(pipIcons[0])
            it.isActivated = false
        }
        getMasksView()?.let {
            it.setImageResource(maskIcons[if (maskEnabled) 1 else 0])
            it.isActivated = maskEnabled
        }
        getLayoutsView()?.let {
            it.setImageResource(layoutsIcons[if (layoutsApplied) 1 else 0])
            it.isActivated = layoutsApplied
        }
        getFlipView()?.setImageResource(flipIcons[if (flipEnabled) 1 else 0])
        getColorFiltersView()?.let {
            it.setImageResource(colorFiltersIcons[if (colorEffectApplied) 1 else 0])
            it.isActivated = colorEffectApplied
        }

        updateMicView()
        updateSpeedVisibility()
        updateEffectsPanel()

        // Setup RecyclerView
        torriDexRv.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        torriDexRv.adapter = effectsAdapter
        // With no item animator, resubmitting the effect list does not animate changed rows.
        torriDexRv.itemAnimator = null
        lutIntensitySeekBar.setOnSeekBarChangeListener(IntensitySeekBarListener(this, mainBinding, 0))
    }

    /**
     * The ten feature views in a fixed order, any of them null when absent. The expand toggle is
     * not in this list, so callers set its title separately.
     */
    private fun getFeatureViews(): List<TitledImageView?> =
        listOf(
            getBeautyView(), getMicView(), getSpeedTitleView(), getTimerView(),
            getFlipView(), getFlashlightView(), getPipView(),
            getMasksView(), getColorFiltersView(), getLayoutsView()
        )

    private fun getRightFeaturesExpandView(): TitledImageView? =
        mainBinding.cameraOverlay.findViewById(R.id.camera_feature_right_expand)

    private fun getSupportRemainingTime(): Boolean =
        remainingTimeCountdownType != RemainingTimeCountdownType.DISABLED

    /**
     * Repaints only the layouts icon; the masks button's enablement changes only when
     * updateLayoutsAndMasksLabels runs, which setViewVisibilityState does next.
     */
    private fun setLayoutsApplied(value: Boolean) {
        layoutsApplied = value
        getLayoutsView()?.let {
            it.setImageResource(layoutsIcons[if (layoutsApplied) 1 else 0])
            it.isActivated = layoutsApplied
        }
    }

    /**
     * With isActive, the description reads close while expanded and open while collapsed. Expanded
     * always shows the title; collapsed hides it only when collapse is true and otherwise leaves
     * it. toggleRightFeatures passes (true, true).
     */
    fun updateRightFeaturesExpandState(isActive: Boolean, collapse: Boolean) {
        val expandView = getRightFeaturesExpandView() ?: return
        if (isActive) {
            expandView.setDescription(
                expandView.resources.getString(
                    if (rightFeaturesExpanded) R.string.control_description_close else R.string.control_description_open
                )
            )
        }
        if (rightFeaturesExpanded) {
            expandView.setTitleEnabled(true)
            return
        }
        if (collapse) {
            expandView.setTitleEnabled(false)
        }
    }

    /**
     * Visible only without PiP support, in video mode and with SPEED enabled. For example, PHOTO
     * mode hides both speed views whatever the other flags are.
     */
    fun updateSpeedVisibility() {
        val visible = !supportsPip && recordMode == MediaType.VIDEO && isFeatureEnabled(
            CameraFeature.SPEED
        )
        getSpeedContainerView()?.visibility = if (visible) View.VISIBLE else View.GONE
        getSpeedTitleView()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Applies a CameraViewVisibilityState to every control, combining each state flag with
     * isFeatureEnabled, recordMode, recording, the support flags and the clip list. Some state
     * fields, such as recordingMode, close and timelineRecorder, are visibility values assigned
     * directly.
     */
    fun setViewVisibilityState(state: CameraViewVisibilityState) {
        val videoMode = MediaType.VIDEO
        isVideoDurationsEmpty()
        Objects.toString(state)
        val job = mainBinding
        // While recording, the interval badge is forced hidden; otherwise its visibility is left
        // to updateIntervalText.
        if (recording) {
            job.musicBadge.visibility = View.GONE
        }

        val nearOut = recordMode == MediaType.PHOTO
        val recordButtonContainer = job.controlsTitledImageView3Bg
        val rightActions = job.controlsPreviewPanel
        val musicTopBtn = job.controlsQuickActionMain

        recordButtonContainer.visibility = if (state.record) View.VISIBLE else View.GONE
        getSpeedTitleView()?.visibility = if (state.speed) View.VISIBLE else View.GONE
        // The checkDelete argument is true exactly when durations are null, so
        // invalidateAudioContainer never takes its early return from here.
        if (state.supportsAudioSelection) {
            invalidateAudioContainer(videoDurations == null)
        } else {
            getAddSoundTopView()?.visibility = View.GONE
        }
        // The state's speed flag combined with the same rule updateSpeedVisibility uses.
        getSpeedContainerView()?.visibility =
            if (state.speed && !supportsPip && recordMode == videoMode && isFeatureEnabled(CameraFeature.SPEED)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // These follow the top add-sound view's visibility, so they must run after
        // invalidateAudioContainer has set it; the delete title also needs trackDeleteEnabled.
        job.controlsRecordButtonBg.visibility =
            if (musicTopBtn.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        job.controlsQuickAction3Title.visibility =
            if (musicTopBtn.visibility == View.VISIBLE && trackDeleteEnabled) View.VISIBLE else View.GONE
        // setFeatureVisible also shrinks the mic button when hidden. It is clickable only in video
        // mode, and, when a PiP view exists, only while there are no clips; for example one
        // recorded clip with a PiP view makes it unclickable.
        getMicView()?.let { micView ->
            setFeatureVisible(
                micView,
                state.microphone && recordMode == videoMode && isFeatureEnabled(
                    CameraFeature.MIC
                )
            )
            val enabled =
                (if (getPipView() != null) isVideoDurationsEmpty() else true) && recordMode == videoMode
            micView.getImageView().isClickable = enabled
            micView.getTitleView().isClickable = enabled
        }
        getPipView()?.visibility =
            if (state.pip && isFeatureEnabled(CameraFeature.PIP)) View.VISIBLE else View.GONE
        job.filterTabs.visibility = state.recordingMode
        job.controlsQuickAction1Label.visibility = if (state.debugInfo) View.VISIBLE else View.GONE
        job.recorderLabel.visibility = if (state.debugInfo) View.VISIBLE else View.GONE
        job.controlsQuickAction1Title.visibility = if (state.debugInfo) View.VISIBLE else View.GONE
        job.controlsQuickAction2Label.visibility = if (state.debugInfo) View.VISIBLE else View.GONE
        getTimerView()?.visibility =
            if (state.timer && isFeatureEnabled(CameraFeature.TIMER)) View.VISIBLE else View.GONE
        getFlipView()?.visibility =
            if (state.flip && isFeatureEnabled(CameraFeature.FLIP)) View.VISIBLE else View.GONE
        // Ignores the state's flags: the flashlight is hidden while recording and otherwise
        // follows flashlightActivated and the feature's enablement, replacing what
        // updateFlashlightView just set.
        getFlashlightView()?.visibility =
            if (!recording && flashlightActivated && isFeatureEnabled(CameraFeature.FLASHLIGHT)) View.VISIBLE else View.GONE
        // In photo mode the timeline takes the state's recordingMode visibility instead of its
        // timelineRecorder value.
        job.timeLineRecorder.visibility =
            if (!nearOut) state.timelineRecorder else state.recordingMode

        updateRemainingTimeVisibility()
        getBeautyView()?.visibility =
            if (state.beauty && isFeatureEnabled(CameraFeature.BEAUTY)) View.VISIBLE else View.GONE
        getMasksView()?.visibility =
            if (state.masks && isFeatureEnabled(CameraFeature.MASKS)) View.VISIBLE else View.GONE
        // The layouts button is driven by the state's masks flag too, but checked against the
        // LAYOUTS feature.
        getLayoutsView()?.visibility =
            if (state.masks && isFeatureEnabled(CameraFeature.LAYOUTS)) View.VISIBLE else View.GONE
        getColorFiltersView()?.visibility =
            if (state.colors && isFeatureEnabled(CameraFeature.COLOR_FILTERS)) View.VISIBLE else View.GONE

        // A countdown counts as running while the timer provider's countdown view reports
        // animating.
        val timerProvider = this.timerAnimationProvider
        val isTimerRunning =
            timerProvider != null && (timerProvider as MediaPickerConfig).options?.animating == true
        // Hidden only when the state does not force it and there are no clips, recording is on or
        // a countdown runs. For example, deleteLast false with two clips, idle and no countdown
        // gives VISIBLE.
        job.controlsQuickAction2Icon.visibility =
            if (!state.deleteLast && (isVideoDurationsEmpty() || recording || isTimerRunning)) View.GONE else View.VISIBLE
        // Shown when the state asks for the gallery, or otherwise outside photo mode with gallery
        // support, no clips, no recording and no countdown.
        val galleryActionVisible =
            !(!state.gallery &&
                (nearOut || !supportsGallery || !isVideoDurationsEmpty() || recording || isTimerRunning))
        job.controlsQuickAction3.visibility = if (galleryActionVisible) View.VISIBLE else View.GONE
        job.controlsQuickAction3Label.visibility = if (galleryActionVisible) View.VISIBLE else View.GONE
        job.controlsRecordButtonIcon.visibility =
            if (!state.next && (isVideoDurationsEmpty() || recording || isTimerRunning)) View.GONE else View.VISIBLE
        job.controlsQuickAction1.visibility = state.close
        job.controlsBottomBar.visibility =
            if (state.effectsRecycler && isFeatureEnabled(CameraFeature.MASKS)) View.VISIBLE else View.GONE
        job.controlsTopBar.visibility = if (state.intensitySeekBar) View.VISIBLE else View.GONE
        // Titles follow the current expansion only after the first toggle or collapse has set
        // featureViewsReady.
        if (this.featureViewsReady) {
            setFeatureViewsExpanded(getFeatureViews(), rightFeaturesExpanded)
        }
        // When shown, the right actions are lifted by the layouts dialog panel's height plus a
        // fixed offset. With no callback, no dialog or a height of 0 (not laid out yet), the
        // earlier bottom margin stays.
        val nextLayoutVisible = state.layoutsColorPicker || state.layoutsAddMedia
        rightActions.visibility = if (nextLayoutVisible) View.VISIBLE else View.GONE
        if (nextLayoutVisible) {
            val marginPx =
                resources.getDimensionPixelSize(
                    R.dimen.camera_layouts_right_action_button_offset
                )
            val cb = actionCallback
            // The right actions sit above the bottom panel of the hosting screen.
            val recordButtonOffset =
                if (cb == null) {
                    0
                } else {
                    val cameraFragment = (cb as CameraActionCallback).fragment
                    cameraFragment.findLayoutsDialog()?.view?.findViewById<View>(R.id.parentView)?.height ?: 0
                }
            if (recordButtonOffset > 0) {
                val marginParams = rightActions.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.bottomMargin = recordButtonOffset + marginPx
                rightActions.layoutParams = marginParams
            }
        }
        job.controlsMusicIcon.visibility = if (state.layoutsColorPicker) View.VISIBLE else View.GONE
        job.controlsModeIcon.visibility = if (state.layoutsAddMedia) View.VISIBLE else View.GONE
        // Masks are enabled exactly when layouts are not, and the labels are refreshed last so
        // they see both new values; the mask icon itself is not repainted here.
        setLayoutsApplied(state.layoutsEffectApplied)
        layoutsVisible = state.layoutsEffectEnabled
        maskEnabled = !layoutsVisible
        updateLayoutsAndMasksLabels()
    }

    /**
     * Treats null and an empty list alike as no clips.
     */
    fun isVideoDurationsEmpty(): Boolean =
        videoDurations.isNullOrEmpty()

    /**
     * Any mode other than these three throws NoWhenBranchMatchedException, for instance from
     * setupRecordModes.
     */
    fun getRecordModeTitle(mode: CameraMode): String =
        when (mode) {
            MediaType.VIDEO -> context.getString(R.string.camera_record_mode_video)
            MediaType.STORY -> context.getString(R.string.camera_record_mode_story)
            MediaType.PHOTO -> context.getString(R.string.camera_record_mode_photo)
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Shows the countdown container, tells the shared listener whether this is a video countdown,
     * attaches it, and starts the countdown. A duration over 10000 ms fails the require with
     * IllegalArgumentException after the listener is attached: 3000 passes, 15000 throws. With no
     * provider only the container is shown.
     */
    fun startTimer(isVideo: Boolean, timer: TimerEntry) {
        mainBinding.controlsTitledImageViewBg.visibility = View.VISIBLE
        val listener = timerAnimatorListener
        listener.showing = isVideo
        val provider = timerAnimationProvider
        if (provider != null) {
            val timerProvider = provider as MediaPickerConfig
            timerProvider.options?.setAnimatorListener(listener)
            val duration = timer.durationMs
            require(duration <= 10000L) { "timer duration > 10 sec" }
            timerProvider.options?.startCountdown(duration)
        }
    }

    /**
     * Always-visible features pass; every other feature passes only while the right features are
     * expanded, so a collapsed overlay hides it in setViewVisibilityState.
     */
    fun isFeatureEnabled(feature: CameraFeature): Boolean =
        feature.alwaysVisible || rightFeaturesExpanded

    /**
     * The label shows the seek bar's current progress as a percent. The panel is pushed down by
     * its measured height and slides up over 250 ms, becoming visible when the animation starts;
     * an unmeasured panel (height 0) starts in place.
     */
    fun showIntensityPanel() {
        val binding = mainBinding
        val seekBar = binding.effectSeekBar
        binding.effectSliderLabel.text = context.getString(R.string.number_percent, seekBar.progress)
        seekBar.setOnSeekBarChangeListener(beautySeekbarListener)
        val panel = binding.captureButton
        panel.translationY = panel.measuredHeight * 1.0f
        val animators = arrayOf(AnimationUtils.showAnimator(panel))
        AnimationUtils.animate(
            animators,
            250L,
            { panel.visibility = View.VISIBLE },
            PanelAnimationSteps.BEAUTY_SHOW,
            PanelAnimationCancelSteps.BEAUTY_SHOW
        )
    }

    /**
     * The same slide-in as the beauty panel, for the effects intensity panel, without attaching a
     * seek bar listener.
     */
    fun showLutIntensityPanel() {
        val panel = mainBinding.controlsFilterBar
        panel.translationY = panel.measuredHeight * 1.0f
        val animators = arrayOf(AnimationUtils.showAnimator(panel))
        AnimationUtils.animate(
            animators,
            250L,
            { panel.visibility = View.VISIBLE },
            PanelAnimationSteps.LUT_SHOW,
            PanelAnimationCancelSteps.LUT_SHOW
        )
    }

    /**
     * The slider panel shows only when the first item's typeId is 1000 and lutIntensityEnabled is
     * true; an empty list gives null, so the panel is hidden.
     */
    fun updateEffectsList(values: List<EffectItem>, showIntensityBar: Boolean) {
        val shouldShowIntensity = values.firstOrNull()?.arEffect?.typeId == 1000
        mainBinding.effectSliderPanel.visibility =
            if (!shouldShowIntensity || !lutIntensityEnabled) View.GONE else View.VISIBLE
        effectsAdapter.submitList(
            values,
            EffectSelectionUpdate(this, values, showIntensityBar, shouldShowIntensity)
        )
    }

    /**
     * The flag is stored before the icon is repainted, so setRecordingSpeedIcon reads the picker
     * map while the picker is open. The description is hidden while it is open, and the icon is
     * left alone if no speed was set yet.
     */
    fun setSpeedPickerVisible(visible: Boolean) {
        getSpeedTitleView()?.setDescriptionVisibility(!visible)
        getSpeedPickerView()?.visibility = if (visible) View.VISIBLE else View.GONE
        speedPickerOpen = visible
        this.speedOptionRef?.let { setRecordingSpeedIcon(it) }
    }

    /**
     * Always flips rightFeaturesExpanded; the expand argument only chooses a 200 ms animated
     * rotation over an instant one. A pending collapse is cancelled first, then the current
     * state's visibility is applied again so features appear or hide; recording, capture, speed
     * picker and busy states get no refresh. No expand view means nothing happens.
     */
    fun toggleRightFeatures(expand: Boolean) {
        val rightFeaturesExpandViewButton = getRightFeaturesExpandView() ?: return
        this.featureViewsReady = true
        this.mainHandler.removeCallbacks(this.hideRightFeaturesRunnable)
        this.rightFeaturesExpanded = !this.rightFeaturesExpanded
        // The open/close description of the expand view is rewritten on every toggle.
        this.updateRightFeaturesExpandState(true, true)
        this.pendingFlag = false
        val rotation = if (this.rightFeaturesExpanded) 180f else 0f
        if (expand) {
            val animator = rightFeaturesExpandViewButton.getImageView().animate()
            if (animator != null) {
                animator.rotation(rotation)
                animator.setDuration(200L)
            }
        } else {
            rightFeaturesExpandViewButton.getImageView().rotation = rotation
        }
        when (val viewHolder = cameraViewHolder) {
            is ApplyBeauty -> setViewVisibilityState(viewHolder.state)
            is ApplyWeathermanBeauty -> setViewVisibilityState(viewHolder.state)
            is MasksState -> setViewVisibilityState(viewHolder.state)
            is LutsState -> setViewVisibilityState(viewHolder.state)
            is PreviewState -> setViewVisibilityState(viewHolder.state)
            is NoFlashState -> setViewVisibilityState(viewHolder.state)
            is Normal -> setViewVisibilityState(viewHolder.state)
            else -> Unit
        }
    }

    fun getActionCallback(): OverlayActionCallback? = actionCallback

    fun getAddSoundContainerView(): TitledImageView? = getFeatureView(CameraFeature.AUDIO)

    /**
     * Null unless top add-audio is supported, so every caller's ?. steps skip this view in that
     * case.
     */
    fun getAddSoundTopView(): TitledImageView? =
        if (supportsTopAddAudio) mainBinding.controlsQuickActionMain else null

    fun getBeautySeekbarListener(): SeekBar.OnSeekBarChangeListener = beautySeekbarListener

    fun getBeautyView(): TitledImageView? = getFeatureView(CameraFeature.BEAUTY)

    fun getCameraViewState(): CameraState = cameraViewHolder

    fun getColorFiltersView(): TitledImageView? = getFeatureView(CameraFeature.COLOR_FILTERS)

    fun getConfigBinding(): IconRowBinding = configBinding

    /**
     * Null for an empty list; otherwise the first item's effect type, the same value
     * updateEffectsList checks.
     */
    fun getEffectTypeId(): Int? {
        val differ = effectsAdapter
        if (differ.currentList.isEmpty()) {
            return null
        }
        return (differ.currentList[0] as EffectItem).arEffect.typeId
    }

    fun getFlashlightView(): TitledImageView? = getFeatureView(CameraFeature.FLASHLIGHT)

    fun getFlipView(): TitledImageView? = getFeatureView(CameraFeature.FLIP)

    fun getLayoutsView(): TitledImageView? = getFeatureView(CameraFeature.LAYOUTS)

    fun getMainBinding(): CameraControlsBinding = mainBinding

    // The controls binding under the name the delete-last-video click (SwitchedCallback kind 25) reads it.
    val controls: CameraControlsBinding get() = mainBinding

    fun getMasksView(): TitledImageView? = getFeatureView(CameraFeature.MASKS)

    fun getMicView(): TitledImageView? = getFeatureView(CameraFeature.MIC)

    fun getPipView(): TitledImageView? = getFeatureView(CameraFeature.PIP)

    fun getRecordMode(): CameraMode = recordMode

    fun getRemainingTimeCountdownCallback(): (Long) -> Unit = remainingTimeCountdownCallback

    fun getSpeedContainerView(): LinearLayout? =
        mainBinding.cameraOverlay.findViewById(R.id.camera_feature_speed)

    fun getSpeedPickerView(): ItemPickerView? =
        mainBinding.cameraOverlay.findViewById(R.id.speedPickerView)

    fun getSpeedTitleView(): TitledImageView? =
        mainBinding.cameraOverlay.findViewById(R.id.speedOverlayView)

    fun getSupportsAudioForPhoto(): Boolean = supportsAudioForPhoto

    fun getSupportsExternalMusic(): Boolean = supportsExternalMusic

    fun getSupportsGallery(): Boolean = supportsGallery

    fun getSupportsMaxDurationSwitcher(): Boolean = supportsMaxDurationSwitcher

    fun getSupportsMultiRecords(): Boolean = supportsMultiRecords

    fun getSupportsPip(): Boolean = supportsPip

    fun getSupportsTopAddAudio(): Boolean = supportsTopAddAudio

    fun getTimerIconRes(): Int? = timerIconRes

    fun getTimerView(): TitledImageView? = getFeatureView(CameraFeature.TIMER)

    fun getVideoRecordingProgress(): Int = videoRecordingProgress

    /**
     * While touchLock is set (photo capture or photo timer), touches reach the children
     * unfiltered. That lock is cleared only when returning to Normal.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // While locked, touches reach the children without panel handling.
        if (touchLock) {
            return super.onInterceptTouchEvent(event)
        }
        val bounds = tempRect
        val binding = mainBinding
        if (event != null) {
            val viewState = cameraViewHolder
            // In the beauty, LUT and mask states, touches on the flip or flashlight button pass
            // through, compared in raw screen coordinates against global visible rects. Any touch
            // outside the open panel's hit rect, in this layout's coordinates, clicks the close
            // action and is consumed.
            if (viewState is LutsState || viewState is MasksState || viewState is ApplyBeauty || viewState is ApplyWeathermanBeauty) {
                getFlipView()?.getGlobalVisibleRect(bounds)
                if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return super.onInterceptTouchEvent(event)
                }
                getFlashlightView()?.getGlobalVisibleRect(bounds)
                if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return super.onInterceptTouchEvent(event)
                }
                val currentState = cameraViewHolder
                // ApplyBeauty and ApplyWeathermanBeauty share the beauty panel, while LutsState and
                // MasksState share the effects panel.
                if (currentState !is ApplyBeauty && currentState !is ApplyWeathermanBeauty) {
                    binding.controlsFilterBar.getHitRect(bounds)
                } else {
                    binding.captureButton.getHitRect(bounds)
                }
                if (!bounds.contains(event.x.toInt(), event.y.toInt())) {
                    binding.controlsQuickAction1.performClick()
                    return true
                }
                return super.onInterceptTouchEvent(event)
            }
        }
        // With the speed picker open, a touch outside the speed container clicks the close action
        // and is consumed; touches inside reach the picker.
        if (event != null && cameraViewHolder is SpeedPickerState) {
            getSpeedContainerView()?.getGlobalVisibleRect(bounds)
            if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                binding.controlsQuickAction1.performClick()
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * A non-Bundle state passes straight to super with no expansion. From a Bundle it restores
     * durations, with null when absent, and the expansion flag, then unwraps the inner state,
     * which super must receive instead of the Bundle.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var parcelable = state
        val shouldExpandRightFeatures: Boolean
        if (parcelable is Bundle) {
            val bundle = parcelable
            val restored = bundle.getLongArray("durations")
            this.videoDurations = restored?.toList()
            shouldExpandRightFeatures = bundle.getBoolean("expandRightFeatures", false)
            parcelable = bundle.getParcelable("viewState")
        } else {
            shouldExpandRightFeatures = false
        }

        Log.d(TAG, "onRestoreInstanceState shouldExpandRightFeatures = $shouldExpandRightFeatures")

        // Titles are reset collapsed first. The toggle below flips the flag, so it leaves the
        // features expanded only when the view starts collapsed, as a fresh view does, and it runs
        // without animation.
        if (getRightFeaturesExpandView() != null) {
            getRightFeaturesExpandView()?.setTitleEnabled(false)
            setFeatureViewsExpanded(getFeatureViews(), false)
        }
        if (shouldExpandRightFeatures) {
            toggleRightFeatures(false)
        }

        super.onRestoreInstanceState(parcelable)
    }

    /**
     * The durations key is written only when clips exist, so restore reads it back as null,
     * matching the no-clips convention.
     */
    override fun onSaveInstanceState(): Parcelable {
        Log.d(TAG, "onSaveInstanceState")
        val state = Bundle()
        videoDurations?.let { list ->
            state.putLongArray("durations", list.toLongArray())
        }
        state.putBoolean("expandRightFeatures", rightFeaturesExpanded)
        state.putParcelable("viewState", super.onSaveInstanceState())
        return state
    }

    /**
     * Inflates a feature button without attaching it, and the caller must add it; getFeatureView
     * and the other id lookups find it only once it is in the hierarchy, through the feature's
     * viewId set here.
     */
    fun createFeatureView(
        feature: CameraFeature,
        isLeft: Boolean
    ): LinearLayout? {
        // SPEED gets its own layout, which must contain the title and picker views and have a
        // LinearLayout root.
        if (feature == CameraFeature.SPEED) {
            val inflater = LayoutInflater.from(context)
            val root = inflater.inflate(R.layout.view_camera_feature_speed, this, false)
            if (AppHelpers.findChildViewById(R.id.speedOverlayView, root) as TitledImageView? == null) {
                throw missingView(root, R.id.speedOverlayView)
            }
            if (AppHelpers.findChildViewById(R.id.speedPickerView, root) as ItemPickerView? == null) {
                throw missingView(root, R.id.speedPickerView)
            }
            val rootView = root as LinearLayout
            rootView.id = feature.viewId
            return rootView
        }
        val inflater = LayoutInflater.from(context)
        // Other features use the left or right layout, whose root must be a TitledImageView; its
        // description comes from the feature.
        val layoutRes = if (isLeft) R.layout.view_camera_feature_left else R.layout.view_camera_feature_right
        val rootLayout: View? = inflater.inflate(layoutRes, this, false)
        if (rootLayout == null) {
            throw NullPointerException("rootView")
        }
        val rootView = rootLayout as TitledImageView
        rootView.id = feature.viewId
        rootView.setDescription(rootView.resources.getString(feature.descriptionRes))
        return rootView
    }

    /**
     * Does nothing without a speed container, but then needs the picker and title views, which
     * requireNotNull enforces. Old items are removed first so repeated calls do not duplicate
     * them, and the title starts on the X1 icon.
     */
    fun setupSpeedPicker() {
        val layout = getSpeedContainerView() ?: return
        layout.setBackgroundResource(this.speedContainerBackgroundRes)
        val view = requireNotNull(getSpeedPickerView())
        view.removeAllViews()
        val drawableId = speedIconsDefaultMap[RecordingSpeed.X1]
        if (drawableId != null) {
            requireNotNull(getSpeedTitleView()).setImageResource(drawableId)
        }
        view.changeCallback = SpeedChangeCallback(this)
        // One TextView per RecordingSpeed entry, tagged with its speed so setSelectedByTag can
        // find it; the first entry starts with the selected background.
        val pickerViews =
            RecordingSpeed.entries.map { speed ->
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_speed_picker, view, false) as TextView
                itemView.tag = speed
                itemView.setText(speed.title)
                itemView
            }
        pickerViews.first().setBackgroundResource(
            this.speedSelectedBackgroundRes
        )
        view.setItems(pickerViews)
        val view4 = requireNotNull(getSpeedTitleView())
        view4.setDescription(resources.getString(R.string.control_description_speed))
        // Leaves the picker closed whenever setup runs.
        this.setSpeedPickerVisible(false)
    }

    fun getFeatureView(feature: CameraFeature): TitledImageView? =
        mainBinding.cameraOverlay.findViewById(feature.viewId)

    fun invalidateAudioContainer(
        checkDelete: Boolean
    ) {
        // With no clips, only callers passing true go on; setVideoDurations relies on its list not
        // being null yet when it calls this with false.
        if (videoDurations == null && !checkDelete) {
            Log.d(TAG, "invalidateAudioContainer - not available")
            return
        }
        val cb = actionCallback
        // An open layouts dialog that has not been asked to dismiss blocks the top add-sound
        // button.
        val panelBlocking = if (cb != null) {
            val cameraFragment = (cb as CameraActionCallback).fragment
            val holder = cameraFragment.findLayoutsDialog()
            holder != null && !holder.dismissRequested
        } else {
            false
        }

        // Without audio for photo but with external music, the top button shows only in video
        // mode; otherwise it shows whenever external music is supported. For example, PHOTO mode
        // with supportsAudioForPhoto false hides it.
        val externalMusic = !supportsAudioForPhoto && supportsExternalMusic
        val deleteEnabled = !panelBlocking && (trackDeleteEnabled || isVideoDurationsEmpty())

        if (externalMusic) {
            getAddSoundTopView()?.visibility =
                if (recordMode == MediaType.VIDEO && deleteEnabled) View.VISIBLE else View.GONE
        } else {
            getAddSoundTopView()?.visibility =
                if (supportsExternalMusic && deleteEnabled) View.VISIBLE else View.GONE
        }

        // The record button background and delete button follow the top button's final visibility,
        // and delete also needs trackDeleteEnabled.
        val topVisible = getAddSoundTopView()?.visibility == View.VISIBLE
        val musicDeleteBtn = mainBinding.controlsQuickAction3Title
        mainBinding.controlsRecordButtonBg.visibility = if (topVisible) View.VISIBLE else View.GONE
        musicDeleteBtn.visibility = if (!topVisible || !trackDeleteEnabled) View.GONE else View.VISIBLE

        // The audio controls stay enabled only while there are no clips, so audio cannot change
        // after the first recording.
        getAddSoundTopView()?.let { AppHelpers.setEnabled(it, isVideoDurationsEmpty()) }
        getAddSoundContainerView()?.let { AppHelpers.setEnabled(it, isVideoDurationsEmpty()) }
        AppHelpers.setEnabled(musicDeleteBtn, isVideoDurationsEmpty())
    }

    fun setActionCallback(callback: OverlayActionCallback?) {
        this.actionCallback = callback
    }

    fun setActionPerIntervalHandler(handler: ActionPerIntervalHandler) {
        this.actionPerIntervalHandler = handler
    }

    fun setCameraFps(fps: Int) {
        mainBinding.controlsQuickAction1Label.text = "Camera fps: $fps"
    }

    fun setCameraGestureCallback(callback: CameraGestureCallback) {
        mainBinding.controlsGestureArea.cameraGestureCallback = callback
    }

    fun setCameraInfoText(text: String) {
        this.configBinding.effectName.text = text
    }

    /**
     * Tells the capture button the maximum duration and the time left; without a callback both are
     * 0. For example, a 60000 ms maximum with 15000 ms already on the timeline gives 45000.
     */
    private fun notifyVideoRecordingStarted() {
        val provider = recordingAnimationProvider ?: return
        val callback = actionCallback
        val maxDuration = if (callback != null) {
            val cameraFragment = (callback as CameraActionCallback).fragment
            cameraFragment.viewModel.maxDuration()
        } else {
            0L
        }
        var remaining = 0L
        val callback1 = actionCallback
        if (callback1 != null) {
            val cameraFragment = (callback1 as CameraActionCallback).fragment
            val viewModel = cameraFragment.viewModel
            remaining = viewModel.maxDuration() - viewModel.timeline.getTotalDurationMs()
        }
        (provider as CaptureButtonController).handleVideoState(RecordStart(maxDuration, remaining))
    }

    /**
     * Acts only while a countdown runs: it clears the flag first, cancels and drops the timer,
     * then tells the listener the countdown was cancelled, passing a new ValueAnimator.
     */
    private fun cancelTimerAnimation() {
        val provider = timerAnimationProvider ?: return
        val timerView = (provider as MediaPickerConfig).options
        if (timerView != null && timerView.animating) {
            timerView.animating = false
            timerView.timer?.cancel()
            timerView.timer = null
            timerView.animatorListener?.onAnimationCancel(ValueAnimator())
        }
    }

    fun setCameraViewState(state: CameraState) {
        Objects.toString(state)
        // Photo capture in photo mode hides the flashlight; every other state shows it only when
        // flipEnabled is true and the state is not the no-flash state.
        val isCameraCaptureState = state is CapturingPhoto
        if (isCameraCaptureState && recordMode == MediaType.PHOTO) {
            flashlightActivated = false
            updateFlashlightView()
        } else {
            flashlightActivated = flipEnabled && state !is NoFlashState
            updateFlashlightView()
        }
        // The right features expand toggle is offered only in Normal and SpeedPickerState.
        getRightFeaturesExpandView()?.visibility =
            if (state !is Normal && state !is SpeedPickerState) View.GONE else View.VISIBLE
        val binding = mainBinding
        when (state) {
            is ApplyBeauty -> {
                setViewVisibilityState(state.state)
                showIntensityPanel()
            }
            is ApplyWeathermanBeauty -> {
                setViewVisibilityState(state.state)
                showIntensityPanel()
            }
            is MasksState -> {
                setViewVisibilityState(state.state)
                binding.controlToggleGroup.setText(R.string.label_camera_effects_mask)
                showLutIntensityPanel()
            }
            is LutsState -> {
                setViewVisibilityState(state.state)
                binding.controlToggleGroup.setText(R.string.label_camera_effects_luts)
                showLutIntensityPanel()
            }
            is PreviewState -> {
                setViewVisibilityState(state.state)
            }
            is SpeedPickerState -> {
                setSpeedPickerVisible(true)
            }
            is NoFlashState -> {
                setViewVisibilityState(state.state)
            }
            is RecordingVideo -> {
                // While the first clip records with no track delete, a single 0 entry stands in,
                // so the controls see clips and hide the gallery.
                if (!trackDeleteEnabled && videoDurations == null) {
                    Log.d(TAG, "Add empty recording")
                    videoDurations = listOf(0L)
                }
                // This guard keeps a repeated RecordingVideo from restarting the record
                // button animation. RecordingWithTimerVideo sets the flag without checking it.
                if (!recording) {
                    recording = true
                    notifyVideoRecordingStarted()
                }
                // The view model is asked to start recording on every RecordingVideo; an
                // IOException is only logged, and any other exception propagates before the
                // visibility is applied.
                val callback = actionCallback
                if (callback != null) {
                    try {
                        val cameraFragment = (callback as CameraActionCallback).fragment
                        cameraFragment.viewModel.startRecording()
                    } catch (e: IOException) {
                        Log.w("CameraFragment", "Cannot record video", e)
                    }
                }
                setViewVisibilityState(state.state)
            }
            is RecordingWithTimerVideo -> {
                // Sets recording unconditionally, then starts the video countdown; a timer over
                // 10000 ms throws from startTimer.
                recording = true
                notifyVideoRecordingStarted()
                startTimer(true, state.timerEntry)
                setViewVisibilityState(state.state)
            }
            is CapturingPhoto -> {
                // Locks touch handling for the capture; only Normal's teardown of this state
                // unlocks it.
                touchLock = true
                val provider = recordingAnimationProvider
                if (provider != null) {
                    (provider as CaptureButtonController).handlePhotoState(ModeOption.standardOption)
                }
                setViewVisibilityState(state.state)
            }
            is CapturingWithTimerPhoto -> {
                touchLock = true
                val provider = recordingAnimationProvider
                if (provider != null) {
                    (provider as CaptureButtonController).handlePhotoState(ModeOption.secondaryOption)
                }
                startTimer(false, state.timerEntry)
                setViewVisibilityState(state.state)
            }
            is BusyState -> {
                setViewVisibilityState(state.state)
            }
            is Normal -> {
                // Recording is cleared before setViewVisibilityState so the flashlight and
                // remaining time see it off; the teardown below then runs by the state being left.
                val previous = cameraViewHolder
                if (previous is RecordingVideo || previous is RecordingWithTimerVideo) {
                    recording = false
                }
                setViewVisibilityState(state.state)
                val current = cameraViewHolder
                // The beauty listener is detached before the panel slides out so late progress
                // changes do not reach it.
                if (current is ApplyBeauty || current is ApplyWeathermanBeauty) {
                    binding.effectSeekBar.setOnSeekBarChangeListener(null)
                    val animators = arrayOf(AnimationUtils.hideAnimator(binding.captureButton))
                    AnimationUtils.animate(
                        animators,
                        250L,
                        PanelAnimationSteps.BEAUTY_HIDE,
                        OverlayStateCallback(this, 3),
                        PanelAnimationCancelSteps.BEAUTY_HIDE
                    )
                } else if (current is MasksState || current is LutsState) {
                    val animators = arrayOf(AnimationUtils.hideAnimator(binding.controlsFilterBar))
                    AnimationUtils.animate(
                        animators,
                        250L,
                        PanelAnimationSteps.LUT_HIDE,
                        OverlayStateCallback(this, 2),
                        PanelAnimationCancelSteps.LUT_HIDE
                    )
                } else if (current is SpeedPickerState) {
                    setSpeedPickerVisible(false)
                } else if (current is CapturingPhoto) {
                    touchLock = false
                    val provider = recordingAnimationProvider
                    if (provider != null) {
                        (provider as CaptureButtonController).handlePhotoState(ModeOption.quaternaryOption)
                    }
                } else if (current is CapturingWithTimerPhoto) {
                    // setViewVisibilityState above still saw the countdown running, so after it is
                    // cancelled the remaining time is checked again, and the lock is released
                    // after that; the capture button then gets two photo states in a row.
                    cancelTimerAnimation()
                    updateRemainingTimeVisibility()
                    touchLock = false
                    val provider = recordingAnimationProvider
                    if (provider != null) {
                        (provider as CaptureButtonController).handlePhotoState(ModeOption.quinaryOption)
                    }
                    val provider1 = recordingAnimationProvider
                    if (provider1 != null) {
                        (provider1 as CaptureButtonController).handlePhotoState(ModeOption.quaternaryOption)
                    }
                } else if (current is RecordingVideo) {
                    val provider = recordingAnimationProvider
                    if (provider != null) {
                        (provider as CaptureButtonController).handleVideoState(AltMode.INSTANCE)
                    }
                } else if (current is RecordingWithTimerVideo) {
                    // The same countdown cleanup as for the photo timer, followed by the interval
                    // text that depends on the clip list.
                    cancelTimerAnimation()
                    updateRemainingTimeVisibility()
                    val provider = recordingAnimationProvider
                    if (provider != null) {
                        (provider as CaptureButtonController).handleVideoState(AltMode.INSTANCE)
                    }
                    updateIntervalText()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // This is assigned last on purpose. Every branch above, and setViewVisibilityState, reads
        // the previous state through cameraViewHolder, so moving this line earlier would skip
        // every teardown on the way back to Normal.
        cameraViewHolder = state
    }

    fun setCheckedEffectActionCallback(action: CheckedEffectActionCallback) {
        effectsAdapter.source = action
    }

    fun setColorEffectApplied(applied: Boolean) {
        this.colorEffectApplied = applied
        getColorFiltersView()?.let {
            it.setImageResource(colorFiltersIcons[if (colorEffectApplied) 1 else 0])
            it.isActivated = colorEffectApplied
        }
    }

    fun setConfigBinding(binding: IconRowBinding) {
        this.configBinding = binding
    }

    fun setDurationFormatter(formatter: DurationFormatter) {
    }

    // The image loading that setImageLoader keeps, under the field name the gallery placeholder's icon loads by (CameraStateObserver kind 5).
    @JvmField
    var currentImageLoader: ImageLoader? = null

    /**
     * The same loader goes to three places: the stored session state, the public field and the
     * effects adapter.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        this.sessionState = imageLoader
        currentImageLoader = imageLoader
        effectsAdapter.config = imageLoader
    }

    fun setLutIntensityEnabled(enabled: Boolean) {
        this.lutIntensityEnabled = enabled
    }

    /**
     * Repaints the mask icon right away; setViewVisibilityState changes maskEnabled without
     * repainting it.
     */
    fun setMaskEnabled(enabled: Boolean) {
        this.maskEnabled = enabled
        this.getMasksView()?.let {
            it.setImageResource(maskIcons[if (maskEnabled) 1 else 0])
            it.isActivated = maskEnabled
        }
    }

    /**
     * Repaints the icon only; clickability and size change when updateMicView runs.
     */
    fun setMuteMicEnabled(enabled: Boolean) {
        this.muteMicEnabled = enabled
        getMicView()?.let {
            it.setImageResource(micIcons[if (enabled) 1 else 0])
            it.isActivated = enabled
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise the dependent views are refreshed and the
     * current state is rebuilt as the same type, with the video-mode flag passed twice to copy,
     * then applied again. Busy is applied again as it is, and the recording, capture and speed
     * picker states are not applied again.
     */
    fun setRecordMode(state: CameraMode) {
        if (recordMode != state) {
            recordMode = state
            updateSpeedVisibility()
            updateMicView()
            updateIntervalText()
            updateEffectsPanel()
            // Passes true only without audio for photo, so when audio for photo is supported a
            // view with no clips takes invalidateAudioContainer's early return.
            invalidateAudioContainer(!supportsAudioForPhoto)
            val isVideoMode = state == MediaType.VIDEO
            val newHolder: CameraState? = when (val current = cameraViewHolder) {
                is ApplyBeauty ->
                    ApplyBeauty(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is ApplyWeathermanBeauty ->
                    ApplyWeathermanBeauty(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is MasksState ->
                    MasksState(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is LutsState ->
                    LutsState(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is PreviewState ->
                    PreviewState(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is NoFlashState ->
                    NoFlashState(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is Normal ->
                    Normal(CameraViewVisibilityState.copy(current.state, isVideoMode, isVideoMode))
                is BusyState -> current
                else -> null
            }
            newHolder?.let { setCameraViewState(it) }
        }
    }

    /**
     * Reuses the controller's existing button or builds one sized from the record button style,
     * with a centred base icon and a centred recording icon added on top, and stores it back so
     * later calls reuse it.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setRecordingAnimationProvider(provider: CameraOption) {
        recordingAnimationProvider = provider
        val context = getContext()
        val animationProvider = provider as CaptureButtonController
        var recordButton = animationProvider.buttonView
        if (recordButton == null) {
            val styledContext = ContextThemeWrapper(context, AppUi.resolveThemeResource(context, R.attr.recordButtonStyle))
            recordButton = AnimatedImageFrameLayout(styledContext, null, 0)
            recordButton.isFocusable = true
            recordButton.isClickable = true
            val a = styledContext.obtainStyledAttributes(null, R.styleable.RecordButton)
            val size = a.getDimensionPixelSize(1, 0)
            recordButton.layoutParams = ViewGroup.LayoutParams(size, size)
            val resIcon = a.getResourceId(0, R.drawable.ic_default)
            a.recycle()
            val recordBtnAnimationIcon = AppCompatImageView(styledContext)
            val animationIconParams = FrameLayout.LayoutParams(-2, -2)
            animationIconParams.gravity = Gravity.CENTER
            recordBtnAnimationIcon.layoutParams = animationIconParams
            recordBtnAnimationIcon.setImageResource(R.drawable.ic_rec_btn_video_recording)
            recordButton.imageView = recordBtnAnimationIcon
            val recordBtnIcon = AppCompatImageView(styledContext)
            val iconParams = FrameLayout.LayoutParams(-2, -2)
            iconParams.gravity = Gravity.CENTER
            recordBtnIcon.layoutParams = iconParams
            recordBtnIcon.setImageResource(resIcon)
            recordButton.addView(recordBtnIcon)
            recordButton.addView(recordBtnAnimationIcon)
            animationProvider.buttonView = recordButton
        }
        recordButton.setOnTouchListener(RecordButtonTouchListener(this, 5))
        // The container is cleared before adding, which also detaches a reused button sitting
        // there; the platform rejects adding a view that still has a parent.
        mainBinding.controlsTitledImageView3Bg.removeAllViews()
        mainBinding.controlsTitledImageView3Bg.addView(recordButton)
        animationProvider.onStartRecording = OverlayStateCallback(this, 0)
        animationProvider.onStateChanged = RecordingProgressCallback(9, animationProvider, this)
        animationProvider.onTakePhoto = OverlayStateCallback(this, 1)
    }

    fun setRecordingRemainingTimeCountdownType(type: RemainingTimeCountdownType) {
        this.remainingTimeCountdownType = type
    }

    /**
     * Stores the speed, then picks the icon map by picker state; the title is activated for any
     * speed other than X1. For example, X2 with the picker closed shows the default X2 icon,
     * activated. A speed with no icon leaves the title unchanged.
     */
    fun setRecordingSpeedIcon(value: RecordingSpeed) {
        speedOptionRef = value
        val res = if (speedPickerOpen) speedIconsPickerMap[value] else speedIconsDefaultMap[value]
        if (res != null) {
            getSpeedTitleView()?.setImageResource(res)
            getSpeedTitleView()?.isActivated = value != RecordingSpeed.X1
        }
    }

    fun setRemainingTimeCountdownCallback(callback: (Long) -> Unit) {
        this.remainingTimeCountdownCallback = callback
    }

    fun setRenderFps(fps: Int) {
        mainBinding.recorderLabel.text = "Render fps: $fps"
    }

    fun setSpeed(value: RecordingSpeed) {
        Objects.toString(value)
        getSpeedPickerView()?.setSelectedByTag(value)
    }

    fun setSupportsAudioForPhoto(supports: Boolean) {
        this.supportsAudioForPhoto = supports
    }

    fun setSupportsExternalMusic(supports: Boolean) {
        this.supportsExternalMusic = supports
    }

    fun setSupportsGallery(supports: Boolean) {
        this.supportsGallery = supports
    }

    fun setSupportsMaxDurationSwitcher(supports: Boolean) {
        supportsMaxDurationSwitcher = supports
    }

    fun setSupportsMultiRecords(supports: Boolean) {
        this.supportsMultiRecords = supports
    }

    fun setSupportsPip(supports: Boolean) {
        this.supportsPip = supports
    }

    fun setSupportsTopAddAudio(supports: Boolean) {
        this.supportsTopAddAudio = supports
    }

    fun setTimeLineDurationFormatter(formatter: DurationFormatter) {
        this.timeLineDurationFormatter = formatter
    }

    fun setTimeLineMode(mode: TimeLineMode) {
        this.mainBinding.timeLineRecorder.setTimeLineMode(mode)
    }

    fun setTimerActionProvider(value: TimerActionProvider) {
    }

    fun setTimerAnimationProvider(provider: CameraControl) {
        this.timerAnimationProvider = provider
        val context = getContext()
        val animationProvider = provider as MediaPickerConfig
        var animationView = animationProvider.options
        if (animationView == null) {
            val styledContext = ContextThemeWrapper(context, AppUi.resolveThemeResource(context, R.attr.cameraTimerAnimationStyle))
            animationView = CountdownView(styledContext)
            val size = context.resources.getDimensionPixelSize(R.dimen.camera_timer_animation_size)
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = Gravity.CENTER
            animationView.layoutParams = params
            animationProvider.options = animationView
        }
        mainBinding.controlsTitledImageViewBg.addView(animationView)
    }

    fun setTimerIconRes(res: Int?) {
        this.timerIconRes = res
    }

    fun setTimerStateProvider(value: DraftRepository) {
    }

    fun setTimerUpdateProvider(provider: TimerUpdateProvider) {
    }

    /**
     * Applies the rule to the delete button at once, using the top add-sound button's current
     * visibility.
     */
    fun setTrackDeleteVisibility(visible: Boolean) {
        trackDeleteEnabled = visible
        mainBinding.controlsQuickAction3Title.visibility =
            if (mainBinding.controlsQuickActionMain.visibility == View.VISIBLE && visible) View.VISIBLE else View.GONE
    }

    fun setVideoDurationIntervalText(text: String) {
        this.mainBinding.musicBadge.text = text
    }

    /**
     * Updates the clip-dependent controls from the new list: the controlsQuickAction2Icon view
     * shows only with clips and multi-record support; gallery and next swap, using INVISIBLE so
     * their space stays; next is activated once the timeline reaches its minimum duration, or
     * never without a callback.
     */
    fun setVideoDurations(durations: List<Long>) {
        videoDurations = durations
        val showRemainingTime = !isVideoDurationsEmpty() && supportsMultiRecords
        val b = mainBinding
        val nextBtn = b.controlsRecordButtonIcon
        val galleryBtn = b.controlsQuickAction3
        b.controlsQuickAction2Icon.visibility = if (showRemainingTime) View.VISIBLE else View.GONE
        updateIntervalText()
        val isEmpty = isVideoDurationsEmpty()
        AppHelpers.setVisibleOrInvisible(galleryBtn, isEmpty && supportsGallery)
        AppHelpers.setVisibleOrInvisible(b.controlsQuickAction3Label, isEmpty && supportsGallery)
        galleryBtn.isClickable = isEmpty && supportsGallery
        AppHelpers.setVisibleOrInvisible(nextBtn, !isEmpty)
        val cb = actionCallback
        val activated = if (cb != null) {
            val cameraFragment = (cb as CameraActionCallback).fragment
            cameraFragment.viewModel.timeline.hasMinDuration()
        } else {
            false
        }
        nextBtn.isActivated = activated
        Log.d(TAG, "setVideoDurations")
        invalidateAudioContainer(false)
        // An empty list is turned into null only after invalidateAudioContainer(false) has run.
        // That call therefore sees a non-null list and skips its early return. Afterwards, "no
        // recordings" is always stored as null, which the null checks in invalidateAudioContainer,
        // setViewVisibilityState and the RecordingVideo branch depend on.
        if (videoDurations.isNullOrEmpty()) {
            videoDurations = null
        }
    }

    fun setVideoRecordingProgress(progress: Int) {
        videoRecordingProgress = progress
        mainBinding.timeLineRecorder.setRecordingProgress(progress.toLong())
    }

    /**
     * Two modes hide the third tab, and two or three modes title the tabs in list order; any other
     * count changes nothing, and tabs missing from the layout are skipped.
     */
    fun setupRecordModes(modes: List<CameraMode>) {
        Objects.toString(modes)
        val tabs = mainBinding.filterTabs
        when (modes.size) {
            2 -> {
                tabs.getTabAt(2)?.view?.visibility = View.GONE
                modes.forEachIndexed { index, mode ->
                    tabs.getTabAt(index)?.setText(getRecordModeTitle(mode))
                }
            }
            3 -> {
                modes.forEachIndexed { index, mode ->
                    tabs.getTabAt(index)?.setText(getRecordModeTitle(mode))
                }
            }
        }
    }

    /**
     * Icon and activated state follow isFlashlightOn, visibility follows flashlightActivated.
     */
    fun updateFlashlightView() {
        getFlashlightView()?.let {
            it.setImageResource(flashlightIcons[if (isFlashlightOn) 1 else 0])
            it.isActivated = isFlashlightOn
            it.visibility = if (flashlightActivated) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only when the max duration switcher is supported: the interval badge shows with no clips, no
     * PiP support and video mode, and is otherwise left as it is.
     */
    fun updateIntervalText() {
        if (supportsMaxDurationSwitcher) {
            mainBinding.musicBadge.visibility =
                if (isVideoDurationsEmpty() && !supportsPip && recordMode == MediaType.VIDEO) View.VISIBLE else View.GONE
        }
    }

    /**
     * The layouts button is enabled while layouts are enabled in the state, and the masks button
     * while no layout is applied.
     */
    fun updateLayoutsAndMasksLabels() {
        getLayoutsView()?.getImageView()?.let { AppHelpers.setEnabled(it, layoutsVisible) }
        getLayoutsView()?.getTitleView()?.let { AppHelpers.setEnabled(it, layoutsVisible) }
        getMasksView()?.getImageView()?.let { AppHelpers.setEnabled(it, !layoutsApplied) }
        getMasksView()?.getTitleView()?.let { AppHelpers.setEnabled(it, !layoutsApplied) }
    }

    /**
     * Clickability follows the mute flag here, while setViewVisibilityState sets it from mode and
     * clips; whichever runs last wins.
     */
    fun updateMicView() {
        getMicView()?.let { micView ->
            micView.setImageResource(micIcons[if (muteMicEnabled) 1 else 0])
            micView.isActivated = muteMicEnabled
            micView.getImageView().isClickable = muteMicEnabled
            micView.getTitleView().isClickable = muteMicEnabled
            setFeatureVisible(
                micView, recordMode == MediaType.VIDEO && isFeatureEnabled(
                    CameraFeature.MIC
                )
            )
        }
    }

    /**
     * Both add-sound views show the on icon once a sound path is set, and the audio container is
     * then refreshed; with no clips that refresh returns at once.
     */
    fun updateAddSoundViews() {
        getAddSoundTopView()?.let {
            it.setImageResource(addSoundIcons[if (selectedSoundPath != null) 1 else 0])
            it.isActivated = selectedSoundPath != null
        }
        getAddSoundContainerView()?.let {
            it.setImageResource(addSoundIcons[if (selectedSoundPath != null) 1 else 0])
            it.isActivated = selectedSoundPath != null
        }
        invalidateAudioContainer(false)
    }

    /**
     * Puts the capture button in its default video state or a photo state to match the mode; with
     * no provider set, nothing happens.
     */
    fun updateEffectsPanel() {
        val isVideoMode = recordMode == MediaType.VIDEO
        val provider = recordingAnimationProvider
        if (isVideoMode) {
            if (provider != null) {
                (provider as CaptureButtonController).handleVideoState(DefaultMode.INSTANCE)
            }
        } else if (provider != null) {
            (provider as CaptureButtonController).handlePhotoState(ModeOption.quaternaryOption)
        }
    }

    /**
     * Shown while recording, or while a countdown runs under the photo touch lock, and only when
     * the countdown type is not DISABLED. For example, a video timer countdown shows it because
     * recording is already true.
     */
    fun updateRemainingTimeVisibility() {
        val timerProvider = this.timerAnimationProvider
        val timerRunning =
            timerProvider != null && (timerProvider as MediaPickerConfig).options?.animating == true
        val timerVisible = if (!touchLock) false else timerRunning
        val remainingVisible = recording || timerVisible
        getSupportRemainingTime()
        mainBinding.controlsRecordButtonTitle.visibility =
            if (!remainingVisible || !getSupportRemainingTime()) View.GONE else View.VISIBLE
    }
}
