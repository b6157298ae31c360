/*
 * Runs the template video editor screen as a trim bottom sheet. onViewCreated wires the board, the
 * play and seek controls, and the clip, effect, overlay and text lists. It then reads the required
 * template argument and either restores the saved editor state or seeds the clip records from the
 * picked videos. After that it sets up the timeline, renderer, surface and player, and starts flow
 * collectors and LiveData observers that push view-model state into the views. onPause remembers
 * in the view model's `seeking` flag whether playback was running, and onResume restarts it.
 * onDestroyView releases the player, surface and renderer and drops every view-bound reference.
 */
package editor2

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import animation.LocalEffectsSource
import app.audio.ComponentGetter
import app.delegate.MultiTypeDelegate
import app.editor.SeekBarListener
import app.editor.bridge.EditorDispatcher
import app.editor.ui.EffectOptionAdapter
import app.editor3.EditorItemAdapter
import app.editor3.EditorListener
import app.editor3.EditorState
import app.editor7.BaseTrimBottomSheet
import app.editor7.EffectsBottomSheetFragment
import app.editor7.PreviewCallback
import app.editor7.ProviderLambda
import app.editor7.TrimBottomSheet
import app.editor7.guidelines
import app.editor9.EffectCache
import app.files.ListUtils
import app.parcel.base.TimedVideoItem
import app.parcel.base.VideoRecordRange
import app.ui.ViewAnimations
import app.util3.AppUtils
import app.video.TrackUtils
import com.fenriro.sdk.veui.data.templates.Template
import com.bumptech.glide.CommonHelpers
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.camera.reset.BindingFactory
import app.ui.binding2.BoardPlayerBinding
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import binding.BindingHolder
import kotlinx.coroutines.launch
import trimmer.TrimmerThumbAdapter
import scopes.launchOnLifecycle

class TemplateEditorFragment : BaseTrimBottomSheet(R.layout.fragment_template_editor),
    PreviewCallback, EditorListener {

    companion object : app.media.MediaSupport(0x14) {
        /** Java reads the companion as `TemplateEditorFragment.companion`. */
        @JvmField val companion = this
        /** The same media support under the name the text editor's done handler (EditorLambda2 kind 13) reads. */
        @JvmField val MEDIA_SUPPORT: app.media.MediaSupport = this

        /**
         * Only ACTION_UP is handled. When CommonHelpers.containsPoint returns true for the cover view and the event's
         * coordinates, the event is forwarded to the cover and playback toggles once per finger
         * release.
         */
        private fun dispatchEditorTouch(fragment: TemplateEditorFragment, event: MotionEvent) {
            if (event.action == MotionEvent.ACTION_UP) {
                fragment.binding.cover.takeIf { view ->
                    CommonHelpers.containsPoint(view, event.x.toInt(), event.y.toInt())
                }?.let { view ->
                    view.dispatchTouchEvent(event)
                    fragment.viewModel.togglePlay()
                }
            }
        }
    }

    /**
     * Created on first access without locking, so it must only be read from one thread. Fragment
     * callbacks satisfy that. The provider's result is cast, and any other type throws
     * ClassCastException.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ProviderLambda(24, this, ComponentGetter(this, 29)).invoke() as TemplateEditorViewModel
    }

    /** The view model and the binding as functions, as the overlay's dispatcher (EditorDispatcher kind 0) calls them. */
    fun viewModel(): TemplateEditorViewModel = viewModel
    fun binding(): BoardPlayerBinding = binding

    /** The editor's view model, as the trim sheet's listener (app.editor7.VideoTrimListener) asks for it. */
    fun requireVideoEditor(): TemplateEditorViewModel = viewModel

    /** The screen's view while it has one, as the keyboard's layout listener reads it (KeyboardLayoutListener). */
    @JvmField
    var rootView: View? = null

    /**
     * Wraps the companion's private touch handler so it receives this fragment instance.
     */
    private val touchListener =
        IEffectListener1 { event -> dispatchEditorTouch(this@TemplateEditorFragment, event) }

    // The sheet's image loader (its controller), which the error preview's animation loads with.
    val mediaSupport get() = getController()

    /**
     * Set in onViewCreated and cleared in onDestroyView. Collectors and observers use `?.` on it,
     * so an update that arrives without a view is dropped.
     */
    var trackAdapter: TrimmerThumbAdapter? = null

    private var textAdapter: EditorItemAdapter? = null
    var effectsAdapter: EffectOptionAdapter? = null
    private var overlayAdapter: EffectOptionAdapter? = null
    /**
     * Created from the binding in onViewCreated. onReset, setBusy and animateHandleScale do
     * nothing while it is null.
     */
    private var animations: LocalEffectsSource? = null
    /** The views held from onViewCreated to onDestroyView (null outside), as the state collectors (TemplatesCollector) read them. */
    val viewHolder: LocalEffectsSource? get() = animations

    /** A PlaybackPosition onto the board, the overlay's time and seek bar and the clip list: the state collector's kind 1. */
    private suspend fun applyPlaybackPosition(position: Any?) = TemplatesCollector(this, 1).emit(position)

    /**
     * Created once per fragment instance. They are reused across view recreations because they
     * hold the fragment rather than the views.
     */
    private val boardActionCallback = MultiTypeDelegate(this)
    private val editActionCallback = EditorDispatcher(this)
    private val layoutListener = KeyboardLayoutListener(this)

    override fun getEmptyItems(): Sequence<View> =
        sequenceOf(binding.footer)

    /**
     * The binding factory's result is cast to BoardPlayerBinding, so a different binding type
     * fails on first access.
     */
    val binding by viewBinding({ BindingFactory(1, 15)(this) as BoardPlayerBinding }, EmptyViewBindingCallback)

    override val rootLayout: ConstraintLayout
        get() = binding.root

    /**
     * Resolved in onAttach. While it is null, the badge's next button does nothing.
     */
    @JvmField var actionCallback: OnActionCallback? = null

    /** The binding while the view exists (null once it is destroyed), as the text editor's close step reads it (EditorLambda2). */
    @JvmField var bindingHolder: BindingHolder? = null

    /**
     * Hides the card, the play label and the surface. setBusy makes the same three views visible
     * again.
     */
    override fun onReset() {
        animations?.apply {
            binding.card.isVisible = false
            binding.play.primaryText.isVisible = false
            binding.surface.isVisible = false
        }
    }

    override fun onSave() = Unit

    override fun screenName(): String = "template_editor"

    /**
     * Scaling up enlarges the card to 1.1 and moves it by -offset; scaling down returns it to 1.0
     * and moves it by +offset. A matched pair therefore restores the card's position: with an
     * offset of 20 it moves -20, then +20. The offset is read from offsetLazy on both paths.
     */
    fun animateHandleScale(increase: Boolean) {
        animations?.run {
            val element = binding.card
            if (increase) {
                val offsetLocation = offsetLazy.value
                val scaleUp = AppUtils.createScaleAnimator(element, 1.1f)
                val moveUp = ViewAnimations.translateBy(element, -offsetLocation)
                ViewAnimations.playSequence(arrayOf(scaleUp, moveUp), 0L, null, null, null, null, 0x37)
            } else {
                val offsetLocation = offsetLazy.value
                val scaleDown = AppUtils.createScaleAnimator(element, 1.0f)
                val moveDown = ViewAnimations.translateBy(element, +offsetLocation)
                ViewAnimations.playSequence(arrayOf(scaleDown, moveDown), 0L, null, null, null, null, 0x37)
            }
        }
    }

    /**
     * The safe cast yields null both when no fragment carries the tag and when that fragment is
     * not a TrimBottomSheet.
     */
    fun findTrimFragment(): TrimBottomSheet? =
        childFragmentManager.findFragmentByTag("VEV2Trim") as? TrimBottomSheet

    /** The open trim sheet of the selected clip (null when none is open), as the playback collector (TemplatesCollector) follows it. */
    val video: TrimBottomSheet? get() = findTrimFragment()

    /**
     * Returns true only when the sheet exists, has the expected type and is visible. A missing
     * sheet gives null, which compares as false.
     */
    fun isEffectsSheetVisible() =
        (childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as? EffectsBottomSheetFragment)
            ?.isVisible == true

    /**
     * The getter builds a new enabled callback on every read. The back press is handled only while
     * the fragment reports itself active.
     */
    override val backPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isActive) handleBackPress()
            }
        }

    /**
     * Clears the selection state, unpauses the templates repository and, for a non-null item,
     * swaps it into the stored records. It then deselects the clip, resets the range and requests
     * playback. A null item skips only the swap.
     */
    fun updateItem(item: VideoRecordRange?) {
        item?.let { range ->
            TrackUtils.describeTrack(range)
        }

        viewModel.stateLiveData.value = null
        viewModel.templatesRepo.setPaused(false)

        if (item != null) {
            // replace the stored record with the same uuid, keeping its position
            val records = viewModel.windowController.effects
            val uuid = item.mediaId.uuid
            // Matches on the media uuid. For records [A(uuid1, 0 ms), B(uuid2, 5000 ms)] and an
            // item with uuid2, index is 1 and B becomes TimedVideoItem(item, 5000). The trimmed
            // item keeps its place on the timeline. With no match, index is -1 and the records
            // stay unchanged.
            val index = records.indexOfFirst { it.item.mediaId.uuid == uuid }
            if (index >= 0) {
                val position = records[index].positionMs
                records[index] = TimedVideoItem(item, position)
            }
        }

        viewModel.selectedClip = null
        viewModel.resetRange()
        viewModel.play = true
    }

    /**
     * Pausing and selecting are independent. With doNotSelect set, the clip is neither selected
     * nor played in its range, even when playback was paused first.
     */
    fun beginItemEdit(item: VideoRecordRange, shouldPause: Boolean, doNotSelect: Boolean) {
        if (shouldPause) {
            viewModel.pausePlayback()
        }
        if (!doNotSelect) {
            TrackUtils.describeTrack(item)
            viewModel.selectedClip = item
            viewModel.playVideoWithRange(item)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callbackCandidate = parentFragment
        // The parent fragment takes precedence over the host context. A context that exists but
        // does not implement the callback logs a warning, and a missing context logs an error;
        // both leave actionCallback null.
        actionCallback = if (callbackCandidate is OnActionCallback) {
            callbackCandidate
        } else when (getContext()) {
            is OnActionCallback -> {
                getContext() as OnActionCallback
            }
            null -> {
                Log.e(TemplateEditorFragment::class.java.simpleName, "Fragment not attached to host", null)
                null
            }
            else -> {
                Log.w(
                    TemplateEditorFragment::class.java.simpleName,
                    "Can not get " + OnActionCallback::class.java.simpleName + " callback",
                    null
                )
                null
            }
        }
    }

    // The tools menu's tap (a row's tool, an EffectsConstants): EditorCallback kind 1 opens the tool for this screen.
    private fun TemplateEditorViewModel.applyEffect(tool: Any?) = EditorCallback(this@TemplateEditorFragment, 1).invoke(this, tool)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        bindingHolder = BindingHolder(binding)
        animations = LocalEffectsSource(binding)

        binding.run {
            val root = binding.root
            val expand = binding.list
            val overlays = binding.overlay
            val play = binding.play
            val board = binding.board
            val controls = binding.controls

            // Registered on the root view's tree observer here. onDestroyView removes
            // layoutListener from the activity decor view's observer.
            root.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

            AppHelpers.setOnClickListener(play.secondaryText) { viewModel.togglePlay() }

            AppHelpers.setOnClickListener(overlays.secondaryText) { findTrimFragment()?.invokeAdjust() }

            AppHelpers.setOnClickListener(play.primaryText) { viewModel.selectedClip = null }

            (overlays.titleView as SeekBar).setOnSeekBarChangeListener(
                SeekBarListener(
                    this@TemplateEditorFragment, 9
                )
            )

            // The same image loader from controller.value feeds both the clip thumbnails and the
            // board below.
            val adapter = TrimmerThumbAdapter(controller.value, EditorEventHandler(this@TemplateEditorFragment, 11))
            trackAdapter = adapter
            items.adapter = adapter
            overlayAdapter = EffectOptionAdapter(1) { _, overlay -> viewModel.applyOverlay(overlay) }
            controls.overlayList.adapter = overlayAdapter
            val editorItemAdapter = EditorItemAdapter(2, EditorEventHandler(this@TemplateEditorFragment, 1)::invoke)
            textAdapter = editorItemAdapter
            controls.textList.adapter = editorItemAdapter
            /* initialize effect list */
            expand.itemAnimator = null
            effectsAdapter = EffectOptionAdapter(0) { _, effect -> viewModel.applyEffect(effect) }
            expand.adapter = effectsAdapter

            board.setImageLoader(controller.value)
            board.setOnActionCallback(editActionCallback)
            // The board keeps its default guidelines when the resource repository has none.
            viewModel.resourceRepo.guidelines?.let { board.setGuidelines(it) }
            // Passing -1 clears the selected action when the keyboard closes.
            controls.keyboardView.onKeyboardClose = {
                binding.controls.actionsView.selectItem(-1)
            }

            // The text edit is finished before the action selection is cleared.
            AppHelpers.setOnClickListener(controls.applyButton) {
                viewModel.finishTextEdit()
                controls.actionsView.selectItem(-1)
            }
            controls.actionsView.actionCallback = editActionCallback
            AppHelpers.setOnClickListener(binding.badge.primaryStartControl) { actionCallback?.onNextClicked() }

            val args = requireArguments()
            val surfaceHolder = surface.holder
            val screenEvent = screenEvent()
            val calulator = viewModel.rangeCalculator
            val editorSession = viewModel.editorSession
            val initialState = viewModel.windowController
            // The template argument is required. Without it, setup throws IllegalArgumentException
            // here, and a non-Template parcelable throws ClassCastException on the cast below.
            val template = args.getParcelable<Parcelable>("ARG_TEMPLATE")
                ?: throw IllegalArgumentException("'parcelable' data must be set!")

            viewModel.template = template as Template

            // restore the saved editor state, otherwise merge the template with the picked videos
            val existing = initialState.effects
            val typeName = initialState.state
            // The result has three states. true means the saved state was restored, because
            // records exist and the state holds some visual effect, object or music. false means
            // the records were replaced with ARG_VIDEOS. null means neither was possible. Records
            // with an empty state still fall to the else branch, and with no ARG_VIDEOS they yield
            // null, which skips all setup below.
            val restored = if (existing.isNotEmpty() &&
                (typeName.visualEffects.isNotEmpty() || typeName.objects.isNotEmpty() || typeName.music.isNotEmpty())
            ) {
                editorSession.setState(initialState.state, clearOld = false)
                true
            } else {
                val parcels = args.getParcelableArrayList<TimedVideoItem>("ARG_VIDEOS") ?: emptyList()
                if (parcels.isEmpty()) {
                    Log.w("TemplateEditorVM", "Cannot merge tempate and video records!", null)
                    null
                } else {
                    ListUtils.replaceAll(existing, parcels)
                    false
                }
            }
            // The order matters: the timeline is filled from the records before the session takes
            // it, and the preview size is set before the renderer starts. The surface is attached
            // once the renderer is initialised, and only then does the player, if present, get its
            // settings. Template effects are loaded only for a fresh merge. Autoplay starts only
            // for a restored state.
            restored?.let { replace ->
                Log.d("TemplateEditorVM", "onCreate restoring = $replace")
                viewModel.trackScreen(screenEvent)
                val index = viewModel.calculateRenderSize(viewModel.aspectRatio)

                calulator.update(AppUtils.toFrameList(existing), reverse = false)
                editorSession.timeline = calulator
                editorSession.previewSize = index
                editorSession.settings.initRenderer()
                if (!replace) {
                    viewModel.loadTemplateEffects()
                }

                viewModel.attachSurface(surfaceHolder, index)
                viewModel.player?.setPlaybackSettings(viewModel.eventRouter)
                viewModel.editText(null)
                viewModel.player?.seek(0, false)
                if (replace) viewModel.startPlayback(true)
                // Both generators run in the view model's scope, independently of each other, so
                // they are not tied to this view's lifecycle.
                viewModel.viewModelScope.launch { viewModel.generateTrim() }
                viewModel.viewModelScope.launch { viewModel.generateThumbnails() }
            }

            launchOnLifecycle(Lifecycle.State.STARTED) {
                // Thumbnails are reversed while in preview. The loading overlay follows
                // loadingData, and the controls expand only when no text is being edited.
                viewModel.uiState.collect { state ->
                    trackAdapter?.reversed = state.inPreview
                    applyLoadingState(state.loadingData != null, state.loadingData?.text)
                    controls.expandableLayout.animateExpand(state.textToEdit == null)
                }
            }
            launchOnLifecycle(Lifecycle.State.STARTED) {
                // A single settings emission refreshes both the effect list and the overlay list.
                viewModel.effectSettings.collect { effects ->
                    effectsAdapter?.refreshItems(viewModel.getEffectMap(effects))
                    overlayAdapter?.refreshItems(viewModel.getOverlayMap(effects.overlays))
                }
            }
            launchOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.textEffects.collect { effects ->
                    textAdapter?.refreshItems(effects?.texts)
                }
            }
            launchOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored. Every emission only re-evaluates the play button.
                viewModel.stateHolder.collect {
                    viewModel.updatePlayBtn()
                }
            }
            launchOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.playbackPosition.collect { position ->
                    applyPlaybackPosition(position)
                }
            }
            // The open trim sheet's thumbnails and the board's object effects at the position follow their flows
            // as well (the collecting lambda's kinds 3 and 4).
            launchOnLifecycle(Lifecycle.State.STARTED) { TemplatesListSuspendLambda(this@TemplateEditorFragment, 3).run() }
            launchOnLifecycle(Lifecycle.State.STARTED) { TemplatesListSuspendLambda(this@TemplateEditorFragment, 4).run() }
            // The state's views (the error card, the loading card, the text editing controls or the preview) and the tools
            // menu follow their flows too (kinds 0 and 2: nothing else starts them).
            launchOnLifecycle(Lifecycle.State.STARTED) { TemplatesListSuspendLambda(this@TemplateEditorFragment, 0).run() }
            launchOnLifecycle(Lifecycle.State.STARTED) { TemplatesListSuspendLambda(this@TemplateEditorFragment, 2).run() }

            // nonNullValues filters the source, so the observers below never receive null. A null
            // stateLiveData value (as updateItem sets) therefore does not reach selectItem.
            MiscUtils.nonNullValues(viewModel.videoSlicesLiveData).observe(viewLifecycleOwner) { slices ->
                trackAdapter?.refreshItems(slices)
            }
            MiscUtils.nonNullValues(viewModel.stateLiveData).observeValue(viewLifecycleOwner) { clip ->
                trackAdapter?.selectItem(clip)
            }
            // The board is shown only for a non-empty timeline. The cast throws if the value is
            // not a List.
            MiscUtils.nonNullValues(viewModel.rangeLiveData).observeValue(viewLifecycleOwner) { timeline ->
                board.isVisible = (timeline as List<*>).isNotEmpty()
            }
            viewModel.isLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                textAdapter?.setItems(isLoading)
            }
            viewModel.hasErrorLiveData.observe(viewLifecycleOwner) { hasError ->
                overlayAdapter?.setItems(hasError)
            }
            // Disables the root view for as long as the view model reports busy.
            viewModel.isBusyStateLive.observe(viewLifecycleOwner) { isBusy ->
                root.isEnabled = !isBusy
            }
            viewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
                showMessage(message)
            }
        }
    }

    /** A message from the view model (messageLiveData), shown in a snackbar over the screen. */
    fun showMessage(message: String) {
        app.ui.AppUi.createSnackbar(binding.root, message)
    }

    /**
     * Reattaches the surface at the current render size. When no edit mode is active, it also
     * reapplies player settings, replaces the session state from the stored state with clearOld =
     * true, and resets the range. Finally it shows the views that onReset hid.
     */
    override fun setBusy(busy: Boolean) {
        viewModel.attachSurface(binding.surface.holder, viewModel.calculateRenderSize(viewModel.aspectRatio))
        if (viewModel.editMode == EffectCache.NONE) {
            viewModel.player?.setPlaybackSettings(viewModel.eventRouter)
            viewModel.editorSession.setState(viewModel.windowController.state, clearOld = true)
            viewModel.resetRange()
        }
        animations?.apply {
            binding.surface.isVisible = true
            binding.play.primaryText.isVisible = true
            binding.card.isVisible = true
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.apply {
            // `seeking` here records whether playback was running. It is set only when false, so
            // pausing while already paused keeps an earlier true. Example: playing, then onPause
            // sets true, and onResume restarts playback.
            if (!seeking) {
                seeking = playbackState.value == EditorState.PLAYING
            }
            pausePlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        // resume playback unless a text is being edited
        viewModel.apply {
            // During text editing the flag is left as it is, so a later resume with no text open
            // can still restart playback.
            if (uiState.value.textToEdit == null) {
                if (seeking) startPlayback(true)
                seeking = false
            }
        }
    }

    /**
     * The surface holder is read before super.onDestroyView. The player is paused before it is
     * released, and the surface is detached before the renderer is released. The session listener
     * is cleared and the templates repository is paused, matching the unpause in updateItem.
     */
    override fun onDestroyView() {
        rootView = null
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        val surfaceHolder = binding.surface.holder
        viewModel.apply {
            Log.d("TemplateEditorVM", "Release resources")
            pausePlayback()
            releasePlayer()
            detachSurface(surfaceHolder)
            editorSession.settings.releaseRenderer()
            editorSession.listener.set(null)
            templatesRepo.setPaused(true)
        }
        super.onDestroyView()
        Log.d("TemplateEditorFragment", "onDestroyView")
        animations?.let { source ->
            val holder = source.animatorHolder
            // A running animator is ended and then cancelled. The reference is cleared whether or
            // not it was running.
            holder.animator?.let { animator ->
                if (animator.isRunning) {
                    animator.end()
                    animator.cancel()
                }
            }
            holder.animator = null
        }
        animations = null
        trackAdapter = null
        effectsAdapter = null
        textAdapter = null
        overlayAdapter = null
        // Clearing the holder's binding means anything still holding the holder sees null instead
        // of destroyed views.
        bindingHolder?.binding = null
        bindingHolder = null
    }
}
