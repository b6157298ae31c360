/*
 * Runs the AI clipping screen, a fragment that builds its editor session from the picked video
 * ranges when its view is created. A new session loads themes on the IO dispatcher. A saved
 * session has its themes, effects and music rebuilt and applied directly. Both paths then attach
 * the render surface, start the view model's background tasks, and wire clicks, seek bars and
 * state collectors back to this fragment. The view holder and binding are used only between
 * onViewCreated and onDestroyView. The attach, resume, stop and detach callbacks keep the host
 * callback and playback in step with the lifecycle.
 */
package prirenix

import unnamed.ValueFactory as AnimationCallback
import unnamed.AssetPathUtils as LogHelper
import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewAnimations
import animutils.ViewAnimators
import coroutines.CoroutineLauncher
import clipping.AudioTrackApplyTask
import clipping.ManagerTask
import clipping.ThemeState
import clipping.ThemesLoadTask
import com.fenriro.sdk.core.effects.EffectProvider
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.ui.widget.TrackCutView
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.ui.binding2.PlayerScreenBinding as FragmentAiClippingBinding
import app.util2.Defaults
import delegates.BindingFunction
import app.audio.ProviderLambda as DependencyInitializer
import app.audio.ComponentGetter as FragmentOwnerProducer
import app.editor3.EditorListener
import app.editor3.EditorState as PlayerState
import errors.Failures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import layoutcallbacks.LayoutCallbacks
import app.ui.binding.HeaderBinding
import app.callback.LicenseController
import listeners.MultiRoleAdapter
import app.files.ListUtils
import mappers.MusicEffectMapper
import app.effects7.ImageLoading
import app.torridex.SessionEditor as SessionStore
import app.stories.BaseStoriesFragment
import app.stories.TrackListener
import app.prirenix.ClippingTheme
import effects2.VisualTimedEffect
import app.video.FrameRanges as TimelineRanges
import app.gallery3.CheckableData
import app.gallery3.TrackData
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import viewbinding.BindingDelegates
import host.OnActionCallback
import prirenix.PrireNixClickListener as FragmentClickAction
import prirenix.LayoutAction as HideViewAction
import prirenix.MusicSyncLambda as ViewModelTask
import alvezo.getVolumeSettings
import alvezo.sessionStore

class PrireNixFragment : BaseStoriesFragment(R.layout.fragment_ai_clipping), TrackListener,
    EditorListener {

    /**
     * Resolved in onAttach, looking at the parent fragment first and then the host context; it
     * stays null when neither implements OnActionCallback, and onDetach clears it.
     */
    var actionCallback: OnActionCallback? = null
    /**
     * Set in onViewCreated and cleared in onDestroyView; each use in this class checks for null,
     * so editor callbacks arriving without a view skip their UI work.
     */
    @JvmField
    var uiController: PrireNixViewHolder? = null
    // The click listener reaches the screen's views through this name.
    val views get() = uiController
    @JvmField
    var popupWindow: PopupWindow? = null

    /**
     * Uses no locking (LazyThreadSafetyMode.NONE), so the first read must not race across threads;
     * here it is first read from lifecycle callbacks on the main thread.
     */
    val viewModel: PrireNixViewModel by lazy(LazyThreadSafetyMode.NONE) {
        DependencyInitializer(14, this, FragmentOwnerProducer(this, 8)).invoke() as PrireNixViewModel
    }

    /**
     * Built on first access, which happens when the theme list receives it as its adapter in
     * onViewCreated.
     */
    val trackAdapter: AutoCutThemeAdapter by lazy { PrireNixAction(this, 0).invoke() as AutoCutThemeAdapter }

    /**
     * Created with the fragment itself, before any view exists; its image loader is assigned only
     * in onViewCreated, after the sounds list already holds the adapter.
     */
    @JvmField
    val soundAdapter = AutoCutAdapter(FragmentClickAction(this, 9), FragmentClickAction(this, 12))

    /**
     * Synchronized lazy, so the theme adapter and the state collector can share one instance
     * through the holder below.
     */
    val imageLoader: ImageLoading by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DependencyInitializer(13, this, PrireNixAction(this, 1)).invoke() as ImageLoading
    }
    // The image loader's lazy holder, as the theme adapter's and the state collector's Java reads it (getValue()).
    @JvmField
    val musicEffectProvider: Lazy<ImageLoading> = lazy(LazyThreadSafetyMode.NONE) { imageLoader }

    /**
     * Read for the surface holder in onViewCreated, onDestroyView and setBusy, and for the bottom
     * bar in getEmptyItems; each of these needs a live view.
     */
    val binding: FragmentAiClippingBinding by BindingDelegates.forFragment(
        this,
        BindingFunction(1, 8),
        Defaults.DEFAULT
    )

    /**
     * Registered in onAttach with this fragment as lifecycle owner, so the dispatcher enables it
     * only while the fragment is started and removes it when the fragment is destroyed.
     */
    val backCallback = FragmentBackPressedCallback(this, 2)

    override fun getTitle() = "ai_clipping"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Parent fragment wins: when a fragment that implements OnActionCallback hosts this one,
        // the activity's implementation is not used.
        actionCallback = when {
            parentFragment is OnActionCallback -> parentFragment as OnActionCallback
            this.context is OnActionCallback -> this.context as OnActionCallback
            else -> {
                // The two branches differ only in what they log, so a missing host and a host
                // without the interface can be told apart; both leave the callback null.
                if (this.context == null) {
                    Log.e(
                        PrireNixFragment::class.java.simpleName,
                        "Fragment not attached to host",
                        null
                    )
                } else {
                    LogHelper.logError(
                        "Can not get ",
                        OnActionCallback::class.java.simpleName,
                        " callback",
                        PrireNixFragment::class.java.simpleName,
                        null
                    )
                }
                null
            }
        }

        // Adding the callback on each attach ties it to this fragment's lifecycle rather than to
        // the activity's.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /** The AI clipping editor's config (PrireNixViewModel.initEditor): the screen's arguments, the picked videos and whether the editor opened it. */
    fun createConfig(): Bundle = requireArguments()

    /**
     * The whole setup runs only when the "videoList" argument is present; without it, control
     * falls through to the illegal-argument failure at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("PrireNixFragment", "onViewCreated")

        // The holder wraps the binding and receives its listener before any view-model work
        // starts, so the later UI callbacks find it in place.
        val controller = PrireNixViewHolder(binding)
        uiController = controller
        controller.listener = PrireNixAction(this, 2)

        val vm = viewModel
        val parcelable = requireArguments().getParcelable<Parcelable>("videoList")
        if (parcelable != null) {
            // The cast assumes the argument is a VideoRangeList; any other Parcelable under this
            // key throws here.
            val videos = (parcelable as VideoRangeList).ranges
            val surfaceHolder = binding.surface.holder
            val config = createConfig()
            val editor = vm.editor
            val videoRanges = vm.videoRanges
            // When the license lacks auto-cut, the activity is finished and the return skips all
            // editor, surface and listener setup.
            if (!LicenseController.getLicense().supportsAutoCut) {
                Log.w("PrireNixFragment", "!!! THE LICENSE DOES NOT SUPPORT AI CLIPPING !!!", null)
                requireActivity().finish()
                return
            }
            Log.d("PrireNixVM", "onCreate")
            // initEditor runs before the ranges are filled.
            vm.initEditor(config)
            // Fills the view model's own list in place; that same list object is then given to the
            // timeline, the theme-loading task and startNew.
            ListUtils.replaceAll(videoRanges, videos)
            val scope = vm.viewModelScope
            val playerSettings = editor.playerSettings
            val sessionHelper = editor.sessionHelper
            // The timeline gets the ranges without speed adjustment, before the aspect ratio and
            // session checks.
            editor.timeline.setRanges(videoRanges, false)
            val ratio = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_RATIO
            editor.aspectRatio = ratio
            // A null result means no saved AI clipping session, which selects the fresh-start
            // branch.
            val session = (sessionHelper.sessionStore as SessionStore).loadPrireNixSession()
            if (session == null) {
                Log.d("PrireNixManager", "Load new AI Clipping themes!")
                // Playback volume is zeroed before new themes are generated; the restore branch
                // sets it from the saved volume settings instead.
                playerSettings.volume = 0.0f
                CoroutineLauncher.launch(
                    scope,
                    Dispatchers.IO,
                    null,
                    ThemesLoadTask(editor, videoRanges, null),
                    2
                )
                // startNew runs right after the IO launch returns, without waiting for the
                // theme-loading task.
                editor.startNew(scope, videoRanges)
            } else {
                // Rebuild the themes saved in the session
                val effectProviders = editor.effectProviders
                Log.d("PrireNixManager", "Restore session")
                val serailizableThemes = session.serailizableThemes
                // The flag gates only these three editor fields; the theme selection and music
                // effect fed to the theme state below are read from the session whatever it holds.
                if (sessionHelper.settings.restoreSelectionEnabled.value as Boolean) {
                    editor.selectedThemeIndex = serailizableThemes.selectedThemeIndex
                    editor.musicEffect = serailizableThemes.musicEffect
                    editor.videoVolume = session.videoVolume
                }
                val themes = serailizableThemes.themes
                // Each saved theme becomes a ClippingTheme: its videos become ranges at speed 1.0,
                // and only the effects whose provider can still be found are kept.
                val list = themes.map { theme ->
                    val videoRecordRanges = theme.videos.map { video ->
                        VideoRecordRange(
                            null, video.durationMs, 1.0f, video.sourceUri, null,
                            video.playFromMs, video.playToMs, video.rotation, null, null,
                            video.sourceType, null, video.isMuted, video.thumbnailUri, 0.0f,
                            video.isPip, false, null, 215825
                        )
                    }
                    // Each theme gets its own timeline, so effect positions are found against that
                    // theme's video order and not the editor's.
                    val timeline = TimelineRanges()
                    timeline.setRanges(videoRecordRanges, false)
                    val effects = ArrayList<VisualTimedEffect>()
                    for (effect in theme.effects) {
                        // Type 1 looks among visual effects and type 8 among transitions; a match
                        // is the first provider whose drawable's simple class name equals the
                        // saved name. Any other type yields no provider.
                        val provider: EffectProvider? = when (effect.type) {
                            1 -> effectProviders.visualEffects.firstOrNull {
                                it.provide().javaClass.simpleName == effect.drawableClassName
                            }
                            8 -> effectProviders.transitions.firstOrNull { it: TransitionEffectProvider ->
                                it.provide().javaClass.simpleName == effect.drawableClassName
                            }
                            else -> null
                        }
                        val drawable = provider?.provide() as EffectDrawable?
                        val timedEffect = if (drawable != null) {
                            // Example: startOnTimelineMs 1500 and effectDurationMs 2000 give
                            // startMs 1500 and endMs 3500; both are truncated to Int before their
                            // positions are looked up in this theme's timeline.
                            val startMs = effect.startOnTimelineMs.toInt()
                            val startOnTimelineMs = effect.startOnTimelineMs
                            val endMs = (effect.effectDurationMs + startOnTimelineMs).toInt()
                            val startPosition = timeline.findPosition(startMs, false)
                            val endPosition = timeline.findPosition(endMs, false)
                            val uuid = effect.uuid
                            VisualTimedEffect(
                                drawable, startPosition, startMs, endPosition, endMs,
                                0, null, null, false, uuid, 1504
                            )
                        } else {
                            null
                        }
                        // An effect whose provider is missing is dropped without a log, so a
                        // restored theme can hold fewer effects than were saved.
                        if (timedEffect != null) {
                            effects.add(timedEffect)
                        }
                    }
                    val trackId = theme.trackId
                    val trackName = theme.trackName
                    val trackArtist = theme.trackArtist
                    val trackUrl = theme.trackUrl
                    val trackCoverUrl = theme.trackCoverUrl
                    val trackStart = theme.trackStart
                    val trackEnd = theme.trackEnd
                    val trackDuration = theme.trackDuration
                    ClippingTheme(
                        trackId, trackStart, trackEnd, trackDuration, trackName, trackArtist,
                        trackUrl, trackCoverUrl, videoRecordRanges, effects
                    )
                }
                // The cache keeps every restored theme, while only the first five are made
                // visible; with eight saved themes, eight are cached and five shown.
                val themeCache = editor.themeCache
                themeCache.themes = list
                editor.visibleThemes = list.take(5)
                if (editor.visibleThemes.isNotEmpty()) {
                    // A saved index outside the visible list falls back to the first visible
                    // theme; with five visible, index 6 or -1 selects the first.
                    val selectedTheme = editor.visibleThemes.getOrNull(serailizableThemes.selectedThemeIndex)
                        ?: editor.visibleThemes.first()
                    // Every visible theme is wrapped, and only the one equal to the selected theme
                    // is checked.
                    val checkableThemes = editor.visibleThemes.map {
                        CheckableData(it, it == selectedTheme)
                    }
                    val musicEffect = serailizableThemes.musicEffect
                    // The saved music effect is mapped through the current providers; the result
                    // is null when none was saved or the mapping yields nothing.
                    val effect: EditorMusicEffect? = if (musicEffect != null) {
                        MusicEffectMapper.toEditorMusicEffects(listOf(musicEffect), effectProviders).firstOrNull()
                    } else {
                        null
                    }
                    // The saved volume is applied both to the player and to the theme state, so
                    // the slider and the playback agree.
                    val volumeSettings = (sessionHelper.sessionStore as SessionStore).getVolumeSettings()
                    playerSettings.volume = volumeSettings.volume
                    // The state's first argument is the first visible theme, while applyTheme
                    // below receives the selected one; these differ when the selection is not
                    // first.
                    editor.themeState.update {
                        ThemeState(
                            editor.visibleThemes.first(),
                            effect,
                            checkableThemes,
                            volumeSettings.volume,
                            1735
                        )
                    }
                    editor.applyTheme(selectedTheme, effect, null, false)
                } else {
                    // A saved session with no themes is handled like a missing one.
                    Log.d("PrireNixManager", "No restored themes: start NEW!")
                    editor.startNew(scope, videoRanges)
                }
            }
            // Both branches reach these two launches, so the editor's background tasks start for
            // new and restored sessions alike.
            CoroutineLauncher.launch(scope, null, null, ManagerTask(editor, null, 2), 3)
            CoroutineLauncher.launch(scope, null, null, ManagerTask(editor, null, 3), 3)
            // The render size is derived from the aspect ratio set to the editor default above, so
            // that assignment must come before this call.
            vm.attachSurface(surfaceHolder, vm.calculateRenderSize(editor.aspectRatio))
            // The job is kept on the view model so its state task can be referenced after this
            // launch.
            vm.stateJob = CoroutineLauncher.launch(vm.viewModelScope, null, null, ViewModelTask(vm, null, 1), 3)

            val viewBinding = binding
            // Each FragmentClickAction carries this fragment and its own number, and each view
            // below gets a different number.
            AppHelpers.setOnClickListener(viewBinding.footer.secondaryText as AppCompatImageView, FragmentClickAction(this, 13))
            AppHelpers.setOnClickListener(viewBinding.background, FragmentClickAction(this, 2))
            AppHelpers.setOnClickListener(viewBinding.closeButton, FragmentClickAction(this, 3))
            AppHelpers.setOnClickListener(viewBinding.footer.primaryText as TextView, FragmentClickAction(this, 4))
            val errorLayout = viewBinding.badge
            // The error layout's button gets its click action, and its title and description are
            // filled from string resources here rather than in the layout.
            AppHelpers.setOnClickListener(errorLayout.secondaryText as Button, FragmentClickAction(this, 5))
            (errorLayout.titleText as TextView).text = getString(R.string.prirenix_error_title)
            (errorLayout.primaryText as TextView).text = getString(R.string.prirenix_error_description)
            AppHelpers.setOnClickListener(viewBinding.logo, FragmentClickAction(this, 6))
            AppHelpers.setOnClickListener(viewBinding.actions, FragmentClickAction(this, 7))
            AppHelpers.setOnClickListener(viewBinding.separator, FragmentClickAction(this, 8))
            val overlay = viewBinding.overlay
            AppHelpers.setOnClickListener(overlay.titleText as ImageView, FragmentClickAction(this, 10))
            AppHelpers.setOnClickListener(overlay.primaryText as ImageView, FragmentClickAction(this, 11))
            // The recommended-sounds list shares the eagerly created sound adapter.
            val soundsList = overlay.secondaryText as RecyclerView
            soundsList.adapter = soundAdapter
            val controls = viewBinding.controls
            // The volume header has two text buttons, both bound to the same controls with
            // different numbers, next to two seek bars.
            val volumeHeader = controls.thirdSlot as HeaderBinding
            (volumeHeader.titleText as TextView).text = resources.getString(R.string.edit_volume_volume)
            AppHelpers.setOnClickListener(volumeHeader.secondaryText as TextView, SeekBarsApplyHandler(this, controls, 1))
            AppHelpers.setOnClickListener(volumeHeader.primaryText as TextView, SeekBarsApplyHandler(this, controls, 0))
            (controls.firstSlot as AppCompatSeekBar).setOnSeekBarChangeListener(EffectVolumeSeekListener(this, 0))
            (controls.secondSlot as AppCompatSeekBar).setOnSeekBarChangeListener(EffectVolumeSeekListener(this, 1))
            val preview = viewBinding.preview
            val editHeader = preview.firstSlot as HeaderBinding
            AppHelpers.setOnClickListener(editHeader.primaryText as TextView, FragmentClickAction(this, 0))
            (editHeader.titleText as TextView).text = resources.getString(R.string.menu_item_edit)
            AppHelpers.setOnClickListener(editHeader.secondaryText as TextView, FragmentClickAction(this, 1))
            // The track cut view reports layout and time changes back through callbacks that hold
            // this fragment.
            val trackCutView = preview.trackCutSlot as TrackCutView
            trackCutView.setLayoutListener(LayoutCallbacks(this, 10))
            trackCutView.setTimeChangeListener(MultiRoleAdapter(this, 13))
            val list = viewBinding.list
            // A null item animator turns off RecyclerView item animations, so theme list updates
            // redraw without change animations.
            list.itemAnimator = null
            list.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            list.adapter = trackAdapter
            // The sound adapter's image loader is set here, after the adapter is attached to its
            // list.
            soundAdapter.imageLoader = imageLoader

            // Collect states
            val stateViewModel = viewModel
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view does not pile up observers.
            stateViewModel.playbackState.observe(viewLifecycleOwner, ClipStateObserver(this, 0))
            // Each collector runs in the view's lifecycle scope and is cancelled with the view;
            // the four differ only in their number.
            viewLifecycleOwner.lifecycleScope.launch { ClipCollector(this@PrireNixFragment, stateViewModel, 1).collect() }
            viewLifecycleOwner.lifecycleScope.launch { ClipCollector(this@PrireNixFragment, stateViewModel, 3).collect() }
            viewLifecycleOwner.lifecycleScope.launch { ClipCollector(this@PrireNixFragment, stateViewModel, 5).collect() }
            viewLifecycleOwner.lifecycleScope.launch { ClipCollector(this@PrireNixFragment, stateViewModel, 7).collect() }
            // Only non-null event values reach the observer.
            com.bumptech.glide.MiscUtils.nonNullValues(stateViewModel.events).observe(viewLifecycleOwner, ClipStateObserver(this, 1))
            return
        }
        Failures.illegalArgument("'parcelable' data must be set!")
    }

    /**
     * Ends any running animator set, drops the view holder and releases the player's resources for
     * this view's surface.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("PrireNixFragment", "onDestroyView")
        val controller = uiController
        if (controller != null) {
            val animatorHolder = controller.animatorHolder
            val animatorSet: Animator? = animatorHolder.animatorSet
            if (animatorSet != null) {
                if (animatorSet.isRunning) {
                    // end() moves the animators to their final values; cancel() follows, and the
                    // reference is cleared even when nothing was running.
                    animatorSet.end()
                    animatorSet.cancel()
                }
            }
            animatorHolder.animatorSet = null
        }
        uiController = null

        val vm = viewModel
        val surfaceHolder = binding.surface.holder
        // Reads the binding after super.onDestroyView to pass the surface holder, with true as the
        // second argument.
        vm.releaseResources(surfaceHolder, true)
    }

    override fun onDetach() {
        super.onDetach()
        actionCallback = null
    }

    /**
     * Playback restarts only when there is no error, at least one theme, no progress and the
     * player state already reads PLAYING; an error or an empty theme list leaves it paused.
     */
    override fun onResume() {
        super.onResume()
        val vm = viewModel
        val state = vm.uiState.value
        if (state.error == null && state.themes.isNotEmpty() && state.progress == null &&
            vm.playbackState.value == PlayerState.PLAYING
        ) {
            vm.play(false)
        }
    }

    /**
     * The controller may be null, for example before the editor created one, and then nothing is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        val vm = viewModel
        Log.d("PrireNixVM", "onStop")
        val playbackController = vm.playbackController
        if (playbackController != null) {
            playbackController.stop()
        }
    }

    /**
     * Only the bottom bar is offered as an empty item.
     */
    override fun getEmptyItems() = sequenceOf(binding.bottomBar)

    /**
     * Hides the card, the footer's primary text and the surface, and turns the loading state off;
     * without a view it does nothing.
     */
    override fun onReset() {
        val controller = uiController
        if (controller != null) {
            val holderBinding = controller.binding
            controller.setLoading(false)
            holderBinding.card.visibility = View.GONE
            (holderBinding.footer.primaryText as TextView).visibility = View.GONE
            holderBinding.surface.visibility = View.GONE
        }
    }

    /**
     * Runs the same steps whatever busy is: it reattaches the surface, updates the theme state,
     * reapplies the current theme and shows the views with loading on.
     */
    override fun setBusy(busy: Boolean) {
        val vm = viewModel
        val surfaceHolder = binding.surface.holder
        val editor = vm.editor
        vm.attachSurface(surfaceHolder, vm.calculateRenderSize(editor.aspectRatio))
        editor.themeState.update {
            // The copied state keeps its other fields and takes these positional values.
            ThemeState.copy(it, null, null, null, null, null, null, null, false, 0.0f, true, false, 1527)
        }

        // Without a current theme nothing is reapplied, but the views below are still shown.
        val theme = editor.currentTheme
        if (theme == null) {
            Log.w("PrireNixManager", "Cannot resume theme: null", null)
        } else {
            editor.applyTheme(theme, editor.currentMusicEffect(), null, false)
        }

        val controller = uiController
        if (controller != null) {
            val holderBinding = controller.binding
            holderBinding.surface.visibility = View.VISIBLE
            (holderBinding.footer.primaryText as TextView).visibility = View.VISIBLE
            holderBinding.card.visibility = View.VISIBLE
            controller.setLoading(true)
        }
    }

    override fun onSave() {}

    /**
     * A null track skips the apply step, but playback is still started.
     */
    override fun onTrackPicked(track: TrackData?) {
        val vm = viewModel
        if (track != null) {
            val editor = vm.editor
            val scope = vm.viewModelScope
            val theme = editor.currentTheme
            if (theme == null) {
                Log.w("PrireNixManager", "Cannot apply audio browser track: theme is undefined!", null)
            } else {
                // The track is applied on the IO dispatcher against the theme current at pick
                // time; play(true) below runs without waiting for it.
                CoroutineLauncher.launch(
                    scope,
                    Dispatchers.IO,
                    null,
                    AudioTrackApplyTask(editor, track, theme, null, 0),
                    2
                )
            }
        }
        vm.play(true)
    }

    // Hides the recommended sounds panel and brings the preview back to its place
    fun resetAudioPreview() {
        val controller = uiController
        if (controller != null) {
            val holderBinding = controller.binding
            if ((holderBinding.overlay.root as ConstraintLayout).visibility == View.VISIBLE) {
                val overlayRoot = holderBinding.overlay.root as ConstraintLayout
                val root = holderBinding.root
                // The pixel sizes are turned into floats for the translation animators.
                val soundHeight = root.resources
                    .getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height) * 1.0f
                val cardTranslation = root.resources
                    .getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound) * 1.0f
                val card = holderBinding.card
                val animators = arrayOf(
                    ViewAnimators.animateScale(card, 1.0f),
                    ViewAnimations.translateBy(card, cardTranslation)
                )
                // The card scales back to 1.0 and is translated, while the overlay fades to 0 and
                // is translated by the sound height, all as one sequence sharing the holder's
                // animation state.
                ViewAnimations.playSequence(
                    animators + ViewAnimations.animateAlpha(overlayRoot, 0f) +
                        ViewAnimations.translateBy(overlayRoot, soundHeight),
                    0L,
                    AnimationCallback(23),
                    HideViewAction(overlayRoot, holderBinding, 3),
                    controller.animationState,
                    null,
                    41
                )
                // The close button and the source view each scale back to 1.0 in their own
                // sequence, with 250L passed where the first sequence passes 0L.
                ViewAnimations.playSequence(
                    arrayOf(ViewAnimators.animateScale(holderBinding.closeButton, 1.0f)),
                    250L,
                    FadeInCallbacks.CLOSE_BUTTON_ON_START,
                    FadeInCallbacks.CLOSE_BUTTON_ON_END,
                    FadeInStates.CLOSE_BUTTON,
                    null,
                    32
                )
                ViewAnimations.playSequence(
                    arrayOf(ViewAnimators.animateScale(holderBinding.source, 1.0f)),
                    250L,
                    FadeInCallbacks.SOURCE_ON_START,
                    FadeInCallbacks.SOURCE_ON_END,
                    FadeInStates.SOURCE,
                    null,
                    32
                )
            }
            controller.setRecommendedSoundsVisible(false)
        }
        val vm = viewModel
        // The flag is cleared before task 0 is launched on the view model scope.
        vm.recommendedSoundsShown = false
        CoroutineLauncher.launch(vm.viewModelScope, null, null, ViewModelTask(vm, null, 0), 3)
    }

    /**
     * The companion inherits the fragment factory.
     */
    companion object : PrireNixFragmentFactory()
}

// The frame ranges rebuilt from the picked videos, under the name the screen calls: FrameRanges.update
// (the range durations, speed-adjusted when asked).
private fun app.video.FrameRanges.setRanges(videos: List<*>, adjustForSpeed: Boolean) = update(videos, adjustForSpeed)
// A theme's own timeline position (window index, offset) of a time: FrameRanges.locate.
private fun app.video.FrameRanges.findPosition(timeMs: Int, skipEdge: Boolean) = locate(timeMs, skipEdge)
