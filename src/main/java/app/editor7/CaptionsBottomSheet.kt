/*
 * Runs the captions bottom-sheet dialog. In onViewCreated it either loads saved caption tracks or
 * starts the captions generator through CaptionsViewModel, observes the model's LiveData through
 * numbered handler kinds, and then wires adapters and click listeners in initView. The style
 * controls (alignment, font, fill, colour and extra background) are read back into a CaptionsStyle
 * by getCurrentCaptionStyle. saveCaptionStyle stores that style, and the editing branch of
 * handleCaptionsState compares it with the style the sheet opened with. The host callback is
 * resolved in onAttach and cleared in onDestroyView, which also releases the model's work. Most
 * lazy members use LazyThreadSafetyMode.NONE, so they must be first read from one thread.
 */
package app.editor7

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import app.editor7.CaptionsActionHandler as CaptionsSheetHandler
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.actions.StyleActionCallback
import app.editor10.TypefaceAdapter as PresetGridAdapter
import app.adapters.TextStyleAdapter
import app.audio.BackPressDialog
import app.audio.BottomSheetShowListener
import viewbinding.viewBinding
import app.audio.task.TaggedSuspendLambda
import app.gesture.DragListener
import app.captions2.TouchListener
import app.dialog.AlertDialogHelper
import app.editor.ui.CaptionsColorAdapter
import app.editor.ui.CaptionsLoadLambda
import app.editor.ui.CaptionsReleaseLambda
import app.editor.ui.CaptionsViewModel
import app.editor3.EditorItemAdapter as ItemAdapter
import app.editor9.CaptionsDialogType
import font.FontEntry as CaptionsFont
import app.gallery3.CheckableData
import app.editor7.EditorOptionsBottomSheet as Owner
import app.stories.TextAlignment
import captions.CaptionsSaving as CaptionsInherit
import captions.CaptionsEditing as CaptionsLambda
import captions.CaptionsStyle
import captions.CaptionsIdle as InitLambda
import app.ui.binding2.CaptionsEditorBinding as CaptionsBottomSheetBinding
import com.circliva.circliva.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.editor7.ProviderLambda as ViewModelResolver
import app.editor7.EditorDependencyProvider as CaptionsSheetProducer

/**
 * Takes the captions_bottom_sheet layout through Owner, and builds its own dialog in
 * onCreateDialog.
 */
class CaptionsBottomSheet : Owner(R.layout.captions_bottom_sheet) {
    /**
     * Every panel and height method reaches the sheet's views through this binding.
     */
    val binding: CaptionsBottomSheetBinding by viewBinding(CaptionsBottomSheetBinding::bind)
    /**
     * Built on first read by ViewModelResolver kind 2 with CaptionsSheetProducer kind 0; NONE mode
     * gives no locking, so that first read must not race.
     */
    val viewModel: CaptionsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelResolver(2, this, CaptionsSheetProducer(this, 0)) as () -> CaptionsViewModel
    )
    /**
     * Set in onAttach and nulled in onDestroyView; it stays null when neither the parent fragment
     * nor the context implements the interface, and the safe call in handleCaptionsState then
     * skips the stop request.
     */
    var callback: CaptionsBottomSheetCallback? = null

    /** The sheet's host (the editor, which sets itself as the callback), under the name the sheet's buttons read. */
    val listener: CaptionsBottomSheetCallback?
        get() = callback
    /**
     * initView attaches this adapter to captionsLanguagesList.
     */
    val captionsAdapter = ItemAdapter(1, CaptionsSheetHandler(this, 3))
    /**
     * initView attaches this adapter to captionsPreviewList, so it is created there at the latest.
     */
    val styleAdapter: TextStyleAdapter by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 0) as () -> TextStyleAdapter
    )
    /**
     * initView attaches this adapter to textStyleGroupList, which setBottomPanelActive shows and
     * hides.
     */
    val colorAdapter = ItemAdapter(4, CaptionsSheetHandler(this, 0))
    /**
     * initView attaches this adapter to textStyleList, which is laid out as a three-column grid.
     */
    val presetAdapter = ItemAdapter(3, CaptionsSheetHandler(this, 1))
    /**
     * Handed to textActionsView in initView as its action callback.
     */
    private val actionCallback = StyleActionCallback(this, 2)

    /**
     * The collapsed peek height that the sheet's show listener (kind 2) gives the behaviour: the whole
     * display height.
     */
    val collapsedHeight: Int by lazy(LazyThreadSafetyMode.NONE) { resources.displayMetrics.heightPixels }

    /**
     * Computed once and passed to setSheetHeight by initView as the container's height.
     */
    private val panelHeight: Int by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 1) as () -> Int
    )

    /**
     * The root view's height for every setSheetHeight call, whatever panel height is passed.
     */
    internal val rootHeight: Int by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 2) as () -> Int
    )

    /**
     * Read once in onViewCreated, passed to CaptionsLoadLambda and written to the log.
     */
    private val preferBottomPosition: Boolean by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 3) as () -> Boolean
    )

    /**
     * Kept as the Lazy object itself, so callers can test isInitialized() without building the
     * adapter. gridAdapter reads through this same instance.
     */
    val trackAdapter = lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 4) as () -> PresetGridAdapter
    )
    private val gridAdapter: PresetGridAdapter by trackAdapter

    /**
     * This is the only lazy here with SYNCHRONIZED mode, so concurrent first reads share one
     * value.
     */
    private val sharedViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        CaptionsSheetProducer(this, 1)
    )

    /**
     * initView attaches this adapter to captionsTextColorList. Its selected position supplies the
     * colour in getCurrentCaptionStyle, and its selection is reset when style editing is
     * discarded.
     */
    val itemsAdapter: CaptionsColorAdapter by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 5) as () -> CaptionsColorAdapter
    )

    private val dragListener = DragListener(this, 1)

    /** The preview list's touch hold (dragListener), as the preview's enabled state adds and removes it (CaptionsActionHandler kind 10). */
    val touchListener: androidx.recyclerview.widget.RecyclerView.OnItemTouchListener get() = dragListener

    private val captionsPanelHeight by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 6)
    )

    private val minHeight by lazy(
        LazyThreadSafetyMode.NONE,
        CaptionsSheetSupplier(this, 7)
    )

    /**
     * Uses the default (synchronized) lazy. setVisibleViews hides every member of this set that it
     * is not asked to show.
     */
    private val allViews: Set<View> by lazy(CaptionsSheetSupplier(this, 8) as () -> Set<View>)

    /**
     * This set and the five below come from supplier kinds 12 to 17, each with the default
     * synchronized lazy.
     */
    private val captionsModeViews by lazy(CaptionsSheetSupplier(this, 12))

    private val styleModeViews by lazy(CaptionsSheetSupplier(this, 13))

    private val fontModeViews by lazy(CaptionsSheetSupplier(this, 14))

    private val colorModeViews by lazy(CaptionsSheetSupplier(this, 15))

    private val effectModeViews by lazy(CaptionsSheetSupplier(this, 16))

    private val backgroundModeViews by lazy(CaptionsSheetSupplier(this, 17))

    /**
     * The container's height that the captions preview rows fill (CaptionsSheetSupplier kind 0 takes the divider's
     * margin and the header off it): the panel height, as initView gives the container (setSheetHeight).
     */
    val captionsHeight: Lazy<Int> get() = lazyOf(panelHeight)

    /** The app's caption colours (ThemeColors from Koin, the synchronized lazy), as the colour list's supplier reads them. */
    val themeColors: Lazy<Any?> get() = lazyOf(sharedViewModel)

    /** The preview list's scroller to a played segment (CaptionsSheetSupplier kind 7), as the segment observer reads it. */
    val snapHelper: Lazy<Any?> get() = lazyOf(minHeight)

    /** The preview's vertical padding, top and bottom (captionsPanelHeight, CaptionsSheetSupplier kind 6), as the snap helper shifts its targets by it (TimelineSnapHelper). */
    @JvmField val snapOffset: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE) { captionsPanelHeight }

    fun setTopPanelActive(isActive: Boolean) {
        // INVISIBLE rather than GONE, so the colour list keeps its layout space while inactive.
        binding.captionsTextColorList.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        binding.textActionsView.binding.secondImage.isActivated = isActive
    }

    fun setBottomPanelActive(isActive: Boolean) {
        // Both style lists use GONE, so they give up their space when the panel is inactive.
        binding.textActionsView.binding.fourthImage.isActivated = isActive
        binding.textStyleGroupList.visibility = if (isActive) View.VISIBLE else View.GONE
        binding.textStyleList.visibility = if (isActive) View.VISIBLE else View.GONE
    }

    /**
     * The captions' main panel (the loaded captions' views: their preview list with the play, edit, style and clear
     * buttons), shown or hidden as the style editing opens (CaptionsClickListener).
     */
    fun setMainPanelVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.captionsPreviewList.visibility = visibility
        binding.playButton.visibility = visibility
        binding.editButton.visibility = visibility
        binding.styleButton.visibility = visibility
        binding.clearButton.visibility = visibility
    }

    /** The language list (the language choice's panel), shown or hidden. */
    fun setLanguagePanelVisible(visible: Boolean) {
        binding.captionsLanguagesList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The style editing's tabs (the editing state's panel), shown or hidden. */
    fun setStylePanelVisible(visible: Boolean) {
        binding.textActionsView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSideActive(isActive: Boolean) {
        // The typeface grid turns INVISIBLE, keeping its space, while the fifth tab's activation
        // follows the same flag.
        binding.captionsTextTypefaceList.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        binding.textActionsView.binding.fifthImage.isActivated = isActive
    }

    /**
     * Branches on the model's current state. The editing state is undone in place, the idle and
     * saving states ask the user for confirmation, and any other state stops captions through the
     * host and closes the dialog.
     */
    override fun handleCaptionsState() {
        when (viewModel.state.value) {
            is CaptionsLambda -> {
                // Restore the style the sheet was opened with
                val currentStyle = getCurrentCaptionStyle()
                // The initial style is written back only when the live controls differ from it,
                // which avoids an update when nothing changed.
                if (currentStyle != viewModel.initialCaptionStyle) {
                    viewModel.updateCaptionStyle(viewModel.initialCaptionStyle)
                }
                viewModel.discardGeneration(InitLambda)
                binding.textActionsView.currentTextAlignment = TextAlignment.CENTER
                // Requires fonts to be loaded and non-empty: the !! throws on null and first()
                // throws on an empty list.
                viewModel.initFonts(viewModel.fonts.value!!.first().data)
                binding.textActionsView.textFillBackground = false
                itemsAdapter.resetSelection()
                // Runs after the controls have been reset, so generation starts again from the
                // default alignment, first font, no fill and reset colour.
                viewModel.initGenerating(0L)
                return
            }

            is InitLambda -> {
                // In the idle state, shows the discard-captions dialog; supplier kind 9 is what
                // the dialog is given to run.
                viewModel.alertDialogHelper.show(
                    WeakReference(requireContext()),
                    childFragmentManager,
                    CaptionsDialogType.DISCARD_CAPTIONS,
                    CaptionsSheetSupplier(this, 9)
                )
                return
            }

            is CaptionsInherit -> {
                // While saving, shows the dismiss-generation dialog with supplier kind 10.
                viewModel.alertDialogHelper.show(
                    WeakReference(requireContext()),
                    childFragmentManager,
                    CaptionsDialogType.DISMISS_CAPTIONS_GENERATION,
                    CaptionsSheetSupplier(this, 10)
                )
                return
            }

            else -> {
                callback?.onCaptionsStopRequested()
                // dialog is null when the fragment has no dialog, and then only the stop request
                // is sent.
                dialog?.dismiss()
                return
            }
        }
    }

    /**
     * The close request under the name the back-press dialog's captions kind (1) calls: the same
     * state-dependent handling as [handleCaptionsState].
     */
    fun handleCloseRequest() = handleCaptionsState()

    private fun getCurrentFont(): CaptionsFont {
        // Takes the checked font, or else the first. With [A, B checked] this gives B; with none
        // checked it gives A. A null value reaches the !! and throws.
        return viewModel.fonts.value?.find { it.checked }?.data ?: viewModel.fonts.value!!.first().data
    }

    fun getCurrentCaptionStyle(): CaptionsStyle {
        val textAlignment = binding.textActionsView.currentTextAlignment
        val font = getCurrentFont().name
        val fillBackground = binding.textActionsView.textFillBackground
        // A selectedPosition of -1 is coerced to 0, so the first colour is used; getColor must not
        // return null there.
        val color = itemsAdapter.getColor(itemsAdapter.selectedPosition.coerceAtLeast(0))!!
        val extraBackground = viewModel.extraBackground.currentValue()
        return CaptionsStyle(textAlignment, font, fillBackground, color, extraBackground)
    }

    // Hides every managed view that is not in the given set
    fun setVisibleViews(views: Set<View>) {
        // Works on a copy so the cached allViews set is not changed. With allViews {a, b, c} and
        // views {b}, a and c become INVISIBLE and b becomes VISIBLE. Views outside allViews are
        // still made VISIBLE.
        allViews.toMutableSet().run {
            removeAll(views)
            forEach {
                it.visibility = View.INVISIBLE
            }
        }
        views.forEach {
            it.visibility = View.VISIBLE
        }
    }

    fun saveCaptionStyle() {
        viewModel.updateCaptionStyle(getCurrentCaptionStyle())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried before the host context. When neither matches, an error is
        // logged if there is no context, and a warning otherwise.
        callback = parentFragment as? CaptionsBottomSheetCallback
            ?: if (getContext() is CaptionsBottomSheetCallback) getContext() as CaptionsBottomSheetCallback else {
                if (getContext() == null) {
                    Log.e(javaClass.simpleName, "Fragment not attached to host")
                } else {
                    Log.w(javaClass.simpleName, "Can not get ${CaptionsBottomSheetCallback::class.java.simpleName} callback")
                }
                null
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("CaptionsBottomSheet", "onDestroyView")
        val model = viewModel
        Log.d("CaptionsVM", "onDestroy")
        // Launched in viewModelScope rather than the view's scope, so the release can keep running
        // after the view is gone.
        model.viewModelScope.launch(block = CaptionsReleaseLambda(model, null, 2))
        model.captionsJob?.cancel()
        model.playback.events.asLiveData().removeObserver(model.playbackObserver)
        // Cleared so the host is not held after the view is destroyed.
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keep the content behind the sheet undimmed
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val model = viewModel
        val preferBottom = preferBottomPosition
        val repository = model.captionsRepository
        // Recorded before the load job starts, so it reflects the repository as the sheet opened.
        model.hadCaptions = repository.hasCaptions()
        // Any earlier load job is cancelled first, so only one CaptionsLoadLambda runs per model.
        model.captionsJob?.cancel()
        model.captionsJob = model.viewModelScope.launch(
            block = CaptionsLoadLambda(model, preferBottom, null)
        )
        model.prepare()
        // The repository is checked again after prepare(), and this second result chooses between
        // loading tracks and generating.
        val hasCaptions = repository.hasCaptions()
        Log.d("CaptionsVM", "onCreate: contains = $hasCaptions, preferBottomPosition = $preferBottom")
        if (hasCaptions) {
            val tracks = repository.loadCaptionTracks()
            model.captionTracks = tracks
            model.setCaptionsPresent(true)
            // Tracks without a source are dropped, and every remaining source starts unchecked.
            val sources = tracks.mapNotNull { it.source() }
            model.setSources(sources.map { CheckableData(it, false) })
        } else {
            model.captionTracks = emptyList()
            // With no captions stored, the generator runs in viewModelScope and the track list
            // stays empty.
            model.captionsGenerator.start(model.viewModelScope)
        }
        // Every observer is bound to viewLifecycleOwner, so it stops with the view. LiveData
        // delivers only once that owner is started, which is after initView has attached the
        // adapters below.
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 2))
        )
        viewModel.captions.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 5))
        )
        viewModel.progress.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 6))
        )
        viewModel.progressText.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 7))
        )
        viewModel.showProgress.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 8))
        )
        viewModel.textPresets.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 9))
        )
        viewModel.selectedTextPreset.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 10))
        )
        // Uses the fragment's lifecycleScope, not the view's, and runs once the fragment is at
        // least CREATED.
        lifecycleScope.launchWhenCreated(TaggedSuspendLambda(this, null, 7))
        viewModel.fillStylePresets.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 11))
        )
        viewModel.selectedFillStylePreset.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 12))
        )
        viewModel.fonts.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 13))
        )
        viewModel.textEffectColor.observe(
            viewLifecycleOwner,
            Observer(CaptionsSheetHandler(this, 4))
        )
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dialog kind 2, with the show listener kind 3 attached before the dialog is shown.
        return BackPressDialog(this, requireContext(), theme, 2).apply {
            setOnShowListener(BottomSheetShowListener(this, this@CaptionsBottomSheet, 3))
        }
    }

    /**
     * Sizes the sheet for a panel height (initView's PEEK_HEIGHT argument, or a new one): the root
     * keeps its MAX_HEIGHT, the container takes the height and the progress stays centred in it. The
     * editor calls it when its panel's bottom edge moves while the sheet is shown.
     */
    fun setSheetHeight(sheetBinding: CaptionsBottomSheetBinding, height: Int) {
        sheetBinding.rootView.updateLayoutParams {
            this.height = rootHeight
        }
        // The container takes the passed height, while the root above keeps rootHeight.
        sheetBinding.container.updateLayoutParams {
            this.height = height
        }
        sheetBinding.captionProgress.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The progress size is subtracted before halving, so height 400 and size 48 give
            // (400 - 48) / 2 = 176.
            topMargin = (height - resources.getDimension(R.dimen.captions_progress_size).toInt()) / 2
        }
    }

    private fun initView() {
        // Reading panelHeight here is its first use, so its supplier runs at this point.
        val height = panelHeight
        setSheetHeight(binding, height)
        binding.captionsLanguagesList.adapter = captionsAdapter
        binding.captionsPreviewList.adapter = styleAdapter
        binding.textStyleGroupList.adapter = colorAdapter
        binding.textStyleList.adapter = presetAdapter
        // Three columns, the same as the typeface grid below.
        binding.textStyleList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.playButton.setOnClickListener(CaptionsClickListener(this, 0))
        binding.languageText.setOnClickListener(CaptionsClickListener(this, 1))
        binding.styleButton.setOnClickListener(CaptionsClickListener(this, 2))
        binding.doneButton.setOnClickListener(CaptionsClickListener(this, 3))
        binding.closeButton.setOnClickListener(CaptionsClickListener(this, 4))
        binding.editButton.setOnClickListener(CaptionsClickListener(this, 5))
        binding.clearButton.setOnClickListener(CaptionsClickListener(this, 6))

        binding.textActionsView.actionCallback = actionCallback
        if (!viewModel.config.isTranslationSupported) {
            // Hides the fourth tab; setBottomPanelActive still toggles its activation while it is
            // gone.
            binding.textActionsView.binding.fourthImage.visibility = View.GONE
        }

        binding.captionsTextTypefaceList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.captionsTextTypefaceList.adapter = gridAdapter
        binding.captionsTextColorList.adapter = itemsAdapter
        binding.tryAgainButton.setOnClickListener(CaptionsClickListener(this, 7))
        // The container gets TouchListener kind 4 for its touches.
        binding.container.setOnTouchListener(TouchListener(4))
        viewModel.enableEditorPanel.observe(
            viewLifecycleOwner,
            androidx.fragment.app.EventObserver(this, 6)
        )
    }

    companion object
}
