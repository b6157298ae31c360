/*
 * Handles values delivered to the captions sheet from observed data and adapter callbacks. caseId
 * picks the branch, and p1 is cast to the type that branch expects, so a value of another type
 * throws ClassCastException. Several branches refill adapter lists, move the caption preview list
 * or toggle its gesture listener. The style branches update the view model and then call
 * applyCaptionStyle so the preview follows the selection. The ui state branch maps each
 * CaptionsUiState to one of the sheet's lazily built view sets and passes that set to
 * updateHiddenViews.
 */
package app.captions2

import android.util.Log
import com.circliva.circliva.R
import app.gallery3.CheckableData
import app.tasks.ItemListAdapter
import lists.TimelineAdapterBase
import app.speech.CaptionsLanguage
import captions.CaptionsLanguageSelection
import captions.CaptionsProgress
import captions.CaptionsLoaded as CaptionsReady
import captions.CaptionsLanguageState as CaptionsSpeechState
import captions.CaptionsStyle
import captions.CaptionsEditing as CaptionsStyleEditing
import captions.CaptionsUiState
import captions.ItemModel as LanguageItem
import captions.PlayableSegment
import font.FontEntry
import app.text2.TextStyleType
import app.dispatch.DispatchTask
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle

// Observer callbacks of the captions sheet; caseId selects the handled value.
class CaptionsObserver(
    val caseId: Int,
    val fragment: CaptionsBottomSheet,
) : (Any?) -> Any? {
    /**
     * defaultStyle is compared against selectedLanguageLive in the color branches. zero is the
     * scroll fallback for the color list.
     */
    override fun invoke(p1: Any?): Any? {
        val defaultStyle = DefaultTextStyle.DEFAULT
        val zero = 0
        val f = fragment
        when (caseId) {
            0 -> { // Font selection
                val item = p1 as FontEntry
                f.viewModel.applyFont(item)
                f.applyCaptionStyle()
            }
            // Only records the chosen style type in the editor model; unlike the font and text
            // style branches, it does not call applyCaptionStyle.
            1 -> { // Style type selection
                val holder = p1 as CheckableData<*>
                val vm = f.viewModel
                val style = holder.data as TextStyleType
                vm.editorModel.selectStyleType(style)
            }
            // Background fill is switched off before the new style applies. Style id 0 clears the
            // color adapter's selection, and any other id calls select(-1) on it.
            2 -> { // Text style selection
                val holder = p1 as CheckableData<*>
                f.binding.textActionsView.textFillBackground = false
                val style = holder.data as BaseTextStyle
                if (style.styleId == 0L) {
                    f.captionsAdapter.clearSelection()
                } else {
                    f.captionsAdapter.select(-1)
                }
                val vm = f.viewModel
                vm.onStateChanged(style)
                f.applyCaptionStyle()
            }
            3 -> { // Language text update
                val language = p1 as CaptionsLanguage
                f.binding.languageText.text = language.code
            }
            // Mirrors an incoming caption style onto the text actions view; a null style changes
            // nothing. A style with id 0 is a plain color, which is marked in the color list only
            // when selectedLanguageLive equals the default style.
            4 -> { // Caption style synchronization
                val style = p1 as CaptionsStyle?
                style?.let {
                    f.binding.textActionsView.currentTextAlignment = it.alignment
                    f.binding.textActionsView.textFillBackground = it.textFillBackground
                    if (it.textStyleId == 0L) {
                        val color = it.color
                        if (f.viewModel.editorModel.selectedLanguageLive == defaultStyle) {
                            f.captionsAdapter.selectColor(color)
                        }
                    } else {
                        f.captionsAdapter.select(-1)
                    }
                    val list = f.binding.colorsList
                    val position = f.captionsAdapter.selectedPosition
                    // A negative selected position means no color is selected, so the list scrolls
                    // to the first item instead. For example, a position of -1 scrolls to 0 and a
                    // position of 4 scrolls to 4.
                    list.scrollToPosition(if (position >= 0) position else zero)
                }
            }
            5 -> { // Palette adapter update
                val list = p1 as List<*>
                f.paletteAdapter.setItems(list)
                f.paletteAdapter.notifyDataSetChanged()
            }
            6 -> { // Fill adapter update
                val list = p1 as List<*>
                f.fillAdapter.setItems(list)
                f.fillAdapter.notifyDataSetChanged()
            }
            // Unlike the palette and fill branches, the style and timeline lists are set without a
            // notifyDataSetChanged call here.
            7 -> { // Style adapter update
                val list = p1 as List<*>
                f.styleAdapter.setItems(list)
            }
            8 -> { // Timeline adapter update
                val list = p1 as List<*>
                val timelineAdapter = f.timelineAdapter.value as TimelineAdapterBase
                timelineAdapter.setItems(list)
            }
            9 -> { // Scroll to segment
                val lazy = f.timelineState
                val segment = p1 as PlayableSegment
                Log.d("CaptionsProcessor", "Scroll to segment = $segment")
                val smooth = segment.smooth
                val index = segment.position
                // For a smooth scroll, the shared scroller must get its target position before
                // startSmoothScroll hands it to the layout manager. If the list has no layout
                // manager, the scroll is skipped.
                if (smooth) {
                    val recycler = f.binding.captionsPreviewList
                    (lazy.value as CaptionsSmoothScroller).targetPosition = index
                    val lm = recycler.layoutManager
                    lm?.startSmoothScroll(lazy.value as CaptionsSmoothScroller)
                } else {
                    f.binding.captionsPreviewList.scrollToPosition(index)
                }
            }
            // Choosing a color switches the state to the default text style first. The color is
            // then marked and the caption style re-applied.
            10 -> { // Color selection
                val intValue = p1 as Int
                f.viewModel.onStateChanged(defaultStyle)
                if (f.viewModel.editorModel.selectedLanguageLive == defaultStyle) {
                    f.captionsAdapter.selectColor(intValue)
                }
                f.applyCaptionStyle()
            }
            11 -> { // Play button state
                val checked = p1 as Boolean
                f.binding.playButton.setSelected(checked)
            }
            // Each ui state shows its own view set: progress, unavailable, not started, ready,
            // language selection and style editing. Progress also fills the bar and the formatted
            // percent text.
            12 -> { // Captions state changes
                val state = p1 as CaptionsUiState
                Log.d("CaptionsProcessor", "Received captions action state = $state")
                val binding = f.binding
                if (state is CaptionsProgress) {
                    f.updateHiddenViews(f.hiddenPanels.value)
                    val progress = state.progress
                    binding.captionProgress.setProgress(progress)
                    val progressText = binding.captionProgressText
                    val resources = f.resources
                    progressText.text = resources.getString(
                        R.string.captions_progress_percent, progress)
                } else if (state == CaptionsSpeechState.UNAVAILABLE) {
                    f.updateHiddenViews(f.pendingState.value)
                } else if (state == CaptionsSpeechState.NOT_STARTED) {
                    f.updateHiddenViews(f.stubState.value)
                } else if (state == CaptionsReady) {
                    f.updateHiddenViews(f.synchronizedState.value)
                } else if (state == CaptionsLanguageSelection) {
                    f.updateHiddenViews(f.languageSelectionViews.value)
                } else {
                    // Any state outside these six throws NoWhenBranchMatchedException instead of
                    // being ignored.
                    if (state != CaptionsStyleEditing) {
                        throw NoWhenBranchMatchedException()
                    }
                    f.updateHiddenViews(f.styleEditingViews.value)
                }
            }
            13 -> { // Caption data source update
                val list = p1 as List<*>
                val adapter = f.dataSource.value as ItemListAdapter
                // The new list is submitted together with a DispatchTask that receives the same
                // list and the sheet. The task's behavior is not defined in this listener.
                adapter.submit(list, DispatchTask(26, list, f))
            }
            14 -> { // Gesture listener management
                // true registers the sheet's gesture listener on the preview list, and false
                // clears the collection held in C0.
                val checked = p1 as Boolean
                if (checked) {
                    f.binding.captionsPreviewList.i(f.gestureListener)
                } else {
                    val listeners = f.binding.captionsPreviewList.C0
                    listeners?.clear()
                }
            }
            else -> { // Language selection
                // Rebuilds the language options so that the entries holding the identical language
                // instance are flagged as selected and all others are cleared. A null options list
                // writes null back.
                val item = p1 as LanguageItem
                val vm = f.viewModel
                val language = item.language
                val liveData = vm.languageOptions
                val options = liveData.value as List<LanguageItem>?
                val result = options?.map { entry ->
                    entry.copy(isSelected = language === entry.language)
                }
                liveData.setValue(result)
            }
        }
        // Every branch returns Unit, including those that only cast p1 and do nothing else.
        return Unit
    }
}
