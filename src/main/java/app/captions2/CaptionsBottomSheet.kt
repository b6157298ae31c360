/*
 * Shows a caption bottom sheet that shares one CaptionsProcessor with its parent fragment and
 * draws its UI from that model's live data. onViewCreated connects the observers and click
 * handlers. Changes to playState choose which state views are visible through updateHiddenViews.
 * The list adapters receive the language, font, style and preset lists. Every style adapter calls
 * applyCaptionStyle on selection, which reads the whole style back from the UI and pushes it to
 * the model. handleCloseRequest acts according to the current play state: it reverts an edit, asks
 * before discarding, cancels saving or dismisses the sheet.
 */
package app.captions2

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.actions.MultiRoleAdapter
import app.tracking.AnalyticsType as EditorScreen
import app.audio.BackPressDialog
import app.audio.BottomSheetShowListener
import app.audio.ViewEventHandler
import app.captions4.CaptionsPreferences
import app.captions4.CaptionsProcessor
import app.captions4.EditorLambda
import app.colors.CaptionColorAdapter
import app.editor3.EditorItemAdapter
import app.editor9.CaptionsDialogType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.stories.TextAlignment
import viewbinding.viewBinding
import captions.CaptionsEditing
import captions.CaptionsIdle
import captions.CaptionsSaving
import captions.CaptionsStyle
import app.ui.binding2.CaptionsEditorBinding
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import id.PaletteAdapter
import id.TimelineAdapter
import java.lang.ref.WeakReference
import app.dialog.AlertDialogHelper
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CaptionsBottomSheet : BottomSheetDialogFragment(R.layout.captions_bottom_sheet) {

    /**
     * Invoked only by dismissSheet's enabled branch when it pops the back stack. It is cleared in
     * onDestroyView so the lambda is not held after the view is gone.
     */
    var onDismissCallback: EditorLambda? = null

    val binding by viewBinding(CaptionsEditorBinding::bind)
    /**
     * Scoped to the parent fragment through requireParentFragment, so the sheet and its parent
     * share one instance. Accessing it while the sheet has no parent fragment throws.
     */
    val viewModel: CaptionsProcessor by viewModel(ownerProducer = { requireParentFragment() })

    /**
     * Every style-related adapter here calls applyCaptionStyle from its callback, so any single
     * selection rebuilds the complete CaptionsStyle from the current UI state, not only the part
     * that changed.
     */
    val styleAdapter = EditorItemAdapter(1) { applyCaptionStyle() }
    val paletteAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PaletteAdapter { applyCaptionStyle() }
    }
    private val backgroundAdapter = EditorItemAdapter(4) { applyCaptionStyle() }
    val fillAdapter = EditorItemAdapter(3) { applyCaptionStyle() }
    private val actionCallback = MultiRoleAdapter(this, 20)

    /**
     * Computed on first access from display metrics in pixels, so it needs attached resources. For
     * example, a 2400 px screen gives a peek height of 1200 and a collapsed height of 2400.
     */
    val peekHeight by lazy(LazyThreadSafetyMode.NONE) { screenHeight / 2 }
    internal val collapsedHeight by lazy(LazyThreadSafetyMode.NONE) { screenHeight }
    val timelineAdapter by lazy(LazyThreadSafetyMode.NONE) { TimelineAdapter() }
    private val captionsPreferences: CaptionsPreferences by inject()
    val captionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CaptionColorAdapter { applyCaptionStyle() }
    }
    private val closeRequestHandler: () -> Unit = { handleCloseRequest() }
    private val screenHeight by lazy(LazyThreadSafetyMode.NONE) { resources.displayMetrics.heightPixels }
    private val screenWidth by lazy(LazyThreadSafetyMode.NONE) { resources.displayMetrics.widthPixels }

    /**
     * Contains every view that updateHiddenViews may hide. A view shown by a state set but missing
     * from here would never be hidden again by a later state.
     */
    private val stateViews by lazy {
        setOf<View>(binding.captionProgress, binding.captionsLanguagesList, binding.captionsPreviewList, binding.container, binding.styleButton, binding.tryAgainButton)
    }
    private val idleViews by lazy { setOf<View>(binding.captionsLanguagesList, binding.styleButton, binding.tryAgainButton) }
    private val editingViews by lazy { setOf<View>(binding.captionsPreviewList) }
    private val savingViews by lazy { setOf<View>(binding.captionProgress, binding.container) }
    /**
     * Used for unmatched play states, so every state view ends up hidden.
     */
    private val emptyViews by lazy { emptySet<View>() }
    private val loadingViews by lazy { setOf<View>(binding.captionProgress) }
    private val errorViews by lazy { setOf<View>(binding.styleButton) }

    /**
     * Uses isInvisible, so the color list keeps its layout space while hidden. The tool icon's
     * activated flag follows the same value.
     */
    fun setFirstToolActive(active: Boolean) {
        binding.captionsTextColorList.isInvisible = !active
        binding.textActionsView.binding.secondImage.isActivated = active
    }

    /**
     * Unlike the other two tools, it uses isVisible, so both style lists give up their space when
     * hidden.
     */
    fun setStyleToolsVisible(visible: Boolean) {
        binding.textActionsView.binding.fourthImage.isActivated = visible
        binding.textStyleGroupList.isVisible = visible
        binding.textStyleList.isVisible = visible
    }

    fun setThirdToolActive(active: Boolean) {
        binding.captionsTextTypefaceList.isInvisible = !active
        binding.textActionsView.binding.fifthImage.isActivated = active
    }

    /**
     * When the model is enabled, the sheet dismisses, notifies the callback and pops the parent
     * back stack only if it holds at least two entries; with fewer entries nothing happens. When
     * the model is disabled, it only closes the dialog.
     */
    fun dismissSheet() {
        if (viewModel.isEnabled) {
            val fragmentManager = parentFragmentManager
            if (fragmentManager.backStackEntryCount >= 2) {
                dialog?.dismiss()
                onDismissCallback?.invoke()
                fragmentManager.popBackStack()
            }
        } else {
            dialog?.dismiss()
        }
    }

    /**
     * In editing, any style change is rolled back to initialCaptionStyle, then the state returns
     * to idle and alignment, font, fill, color and preset are reset. The font reset throws if
     * fontOptions is null or empty. In idle, a discard dialog runs dismissSheet on confirmation.
     * While saving, it cancels and then syncs the volume in the view model's scope, so that work
     * does not depend on the sheet's lifecycle.
     */
    fun handleCloseRequest() {
        when (viewModel.playState.value) {
            is CaptionsEditing -> {
                if (getCurrentCaptionStyle() != viewModel.initialCaptionStyle) {
                    viewModel.updateCaptionAtTime(viewModel.initialCaptionStyle)
                }
                viewModel.setUiState(CaptionsIdle)
                binding.textActionsView.currentTextAlignment = TextAlignment.DEFAULT
                viewModel.setSelectedFont(viewModel.fontOptions.value!!.first().data)
                binding.textActionsView.textFillBackground = false
                captionsAdapter.resetSelection()
                viewModel.editorModel.selectPresetById(0L)
            }
            is CaptionsIdle -> {
                AlertDialogHelper.showWithDefaults(viewModel.dialogHelper,
                    WeakReference(requireContext()),
                    childFragmentManager,
                    CaptionsDialogType.DISCARD_CAPTIONS,
                    { dismissSheet() }, null, null, 0x60,
                )
            }
            is CaptionsSaving -> {
                val viewModel = viewModel
                viewModel.cancelSaving()
                viewModel.viewModelScope.launch {
                    viewModel.syncVolume()
                }
            }
            else -> {
                dismissSheet()
            }
        }
    }

    /**
     * The font is the checked option, or the first option if none is checked; this throws if
     * fontOptions has no value. Negative color positions are raised to 0, so with no selection
     * (for example -1), the first color is used.
     */
    private fun getCurrentCaptionStyle(): CaptionsStyle {
        val currentTextAlignment = binding.textActionsView.currentTextAlignment
        val fontOptions = viewModel.fontOptions
        val selectedFont = fontOptions.value?.firstOrNull { it.checked } ?: fontOptions.value!!.first()
        val currentFontId = selectedFont.data.fontId
        val textFillBackground = binding.textActionsView.textFillBackground
        val textColor = captionsAdapter.getColor(captionsAdapter.selectedPosition.coerceAtLeast(0))
        val presetId = viewModel.editorModel.selectedPreset.get()
        return CaptionsStyle(
            currentTextAlignment,
            currentFontId,
            textFillBackground,
            textColor,
            presetId,
        )
    }

    /**
     * The root always receives collapsedHeight, whatever height is passed; only the container uses
     * height. The progress margin halves only the dimension before subtracting. For example,
     * height 1200 and size 96 give (1200 - 48) / 2 = 576.
     */
    private fun setSheetHeight(sheetBinding: CaptionsEditorBinding, height: Int) {
        sheetBinding.rootView.updateLayoutParams {
            this.height = collapsedHeight
        }
        sheetBinding.container.updateLayoutParams {
            this.height = height
        }
        sheetBinding.captionProgress.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin =
                (height - resources.getDimension(R.dimen.captions_progress_size).toInt() / 2) / 2
        }
    }

    // Shows the given views and hides the remaining state views.
    fun updateHiddenViews(visibleViews: Set<View>) {
        // Works on a copy so the shared stateViews set stays unchanged. Hidden views become
        // invisible rather than gone, so the layout does not jump between states.
        val hiddenViews = stateViews.toMutableSet()
        hiddenViews.removeAll(visibleViews)
        hiddenViews.forEach { it.isInvisible = true }
        visibleViews.forEach { it.isVisible = true }
    }

    /**
     * Every style adapter routes here, so each selection sends a fully rebuilt style to the model
     * for the current time.
     */
    fun applyCaptionStyle() {
        viewModel.updateCaptionAtTime(getCurrentCaptionStyle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("CaptionsBottomSheet", "onDestroyView")
        // Captions stop with the view, so reopening the sheet starts them again through
        // loadCaptions.
        viewModel.stopCaptions()
        onDismissCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Removes the dim layer, so the content behind the sheet stays fully visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        viewModel.logEvent("editor", EditorScreen.CAPTIONS, null)
        with(viewModel) {
            selectedLanguageLive.observe(viewLifecycleOwner) { language ->
                styleAdapter.selectItem(language)
            }
            with(editorModel) {
                styleTypes.observe(viewLifecycleOwner) { styles ->
                    backgroundAdapter.submitList(styles)
                }
                presetOptions.observe(viewLifecycleOwner) { presets ->
                    fillAdapter.submitList(presets)
                }
            }
            languageOptions.observe(viewLifecycleOwner) { languages ->
                styleAdapter.submitList(languages)
            }
            checkableCaptions.observe(viewLifecycleOwner) { captions ->
                setFirstToolActive(captions.isNotEmpty())
            }
            playableSegment.observe(viewLifecycleOwner) { segment ->
                setThirdToolActive(segment != null)
            }
            isPlaying.observe(viewLifecycleOwner) { playing ->
                binding.playButton.isActivated = playing
            }
            // Editing shows the preview list. Idle shows the languages, style button and try-again
            // button. Saving shows the progress view and container. Any other state shows none of
            // them. Style tools appear only while editing.
            playState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is CaptionsEditing -> updateHiddenViews(editingViews)
                    is CaptionsIdle -> updateHiddenViews(idleViews)
                    is CaptionsSaving -> updateHiddenViews(savingViews)
                    else -> updateHiddenViews(emptyViews)
                }
                setStyleToolsVisible(state is CaptionsEditing)
            }
            fontOptions.observe(viewLifecycleOwner) { fonts ->
                paletteAdapter.submitList(fonts)
            }
            // Resolves to the fragment's lifecycleScope, not the view's. loadCaptions waits until
            // that lifecycle is at least STARTED.
            lifecycleScope.launchWhenStarted {
                viewModel.loadCaptions()
            }
            // Toggles the progress view independently of the play-state sets, so whichever
            // observer runs last decides its visibility.
            captionsProgress.observe(viewLifecycleOwner) { progress ->
                binding.captionProgress.isVisible = progress != null
            }
            captionStyle.observe(viewLifecycleOwner) { style ->
                binding.textActionsView.textFillBackground = style.textFillBackground
            }
        }

        val binding = binding
        // The sheet opens at half the screen height inside a full-height root.
        setSheetHeight(this.binding, peekHeight)
        binding.captionsLanguagesList.adapter = styleAdapter
        binding.captionsPreviewList.adapter = paletteAdapter
        binding.textStyleGroupList.adapter = backgroundAdapter
        binding.textStyleList.adapter = fillAdapter
        binding.textStyleList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.styleButton.setOnClickListener {
            viewModel.scrollerToCaption()
            dialog?.dismiss()
        }
        binding.closeButton.setOnClickListener { handleCloseRequest() }
        // When isPlaying has no value, the comparison is false, so setPlaying(false) is called;
        // only an explicit false starts playback.
        binding.playButton.setOnClickListener { viewModel.setPlaying(viewModel.isPlaying.value == false) }
        // Toggles the color tool according to whether the color list is currently visible.
        binding.doneButton.setOnClickListener { setFirstToolActive(!binding.captionsTextColorList.isVisible) }
        binding.languageText.setOnClickListener { setThirdToolActive(!binding.captionsTextTypefaceList.isVisible) }
        binding.editButton.setOnClickListener { viewModel.saveCaption() }
        binding.clearButton.setOnClickListener { viewModel.setUiState(CaptionsIdle) }
        binding.textActionsView.actionCallback = actionCallback
        // The background tool icon is removed entirely when settings2 disables text backgrounds.
        if (!viewModel.settings2.isTextBackgroundEnabled) {
            binding.textActionsView.binding.fourthImage.isVisible = false
        }
        binding.captionsTextTypefaceList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.captionsTextTypefaceList.adapter = timelineAdapter
        binding.captionsTextColorList.adapter = captionsAdapter
        val statusBarHeight = MiscUtils.visibleFrameTop(this)
        // The top of the visible frame is passed to ViewEventHandler along with this sheet.
        binding.rootView.motionEventListener = ViewEventHandler(statusBarHeight, this)
        binding.tryAgainButton.setOnClickListener {
            viewModel.scrollToSelected()
            dialog?.dismiss()
        }
        // Consumes every touch on the container so that touches do not reach the views beneath it.
        binding.container.setOnTouchListener { _, _ -> true }
        viewModel.pendingCaptions.observe(viewLifecycleOwner) { captions ->
            timelineAdapter.submitList(captions)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default dialog so back presses and the show event are routed through this
        // fragment.
        val dialog = BackPressDialog(this, requireContext(), theme, 1)
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 2))
        return dialog
    }

    companion object
}
