/*
 * Builds, per id, the adapters, sizes, flags and view sets that the captions bottom sheet uses,
 * and runs its selection and close callbacks. The argument ids read from requireArguments, so they
 * may run only once the fragment has arguments. The color and typeface adapters send picks to
 * CaptionsActionHandler ids 14 and 15, which route them into that handler's color and font
 * branches. The view-set ids return fixed sets of binding views, the kind the handler's state
 * branch hands to setVisibleViews. Ids 9 to 11 act on the view model and the editor fragment and
 * return Unit.
 */
package app.editor7

import editor.EditorViewModel
import android.view.View
import app.editor.ui.CaptionsColorAdapter
import app.editor.ui.CaptionsViewModel
import app.stories.DefaultTextStyle
import app.ui.binding2.CaptionsEditorBinding as CaptionsBottomSheet42Binding
import com.circliva.circliva.R
import font.ColorPalette
import app.editor10.TypefaceAdapter as SelectableListAdapter
import listadapter.SizedItemAdapter

// Creates the values of the captions bottom sheet, picked by id.
class CaptionsSheetSupplier(val sheet: CaptionsBottomSheet, val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                // The item size is captionsHeight minus the divider's top margin and the header
                // height, truncated to Int. For example, 600, 8 and 56 px give 536.
                return SizedItemAdapter(((sheet.captionsHeight.value as Number).toInt() - sheet.resources.getDimension(R.dimen.captions_bottom_sheet_divider_margin_top) - sheet.resources.getDimension(R.dimen.captions_bottom_sheet_header_height)).toInt())
            }
            1 -> {
                // A missing argument falls back to 0, and to false for the bottom-position flag
                // below.
                return sheet.requireArguments().getInt("PEEK_HEIGHT", 0)
            }
            2 -> {
                return sheet.requireArguments().getInt("MAX_HEIGHT", 0)
            }
            3 -> {
                return sheet.requireArguments().getBoolean("EXTRA_PREFER_BOTTOM_POSITION", false)
            }
            4 -> {
                return SelectableListAdapter(CaptionsActionHandler(sheet, 15))
            }
            5 -> {
                // The palette's colorIds are submitted right away. Under the default style the
                // first color is preselected, and first() throws if the palette is empty.
                val colorAdapter: CaptionsColorAdapter = CaptionsColorAdapter(sheet.resources.getDimension(R.dimen.captions_colors_margin).toInt(), CaptionsActionHandler(sheet, 14))
                val themeColors = sheet.themeColors
                colorAdapter.submitList((themeColors.value as ColorPalette).colorIds)
                if (sheet.viewModel.selectedStyle == DefaultTextStyle.DEFAULT) {
                    colorAdapter.selectColor(((themeColors.value as ColorPalette).colorIds.first() as Number).toInt())
                }
                return colorAdapter
            }
            6 -> {
                // Twice the vertical preview padding, so 12 px gives 24.
                return sheet.resources.getDimension(R.dimen.captions_preview_padding_vertical).toInt() * 2
            }
            7 -> {
                val context = sheet.context
                return TimelineSnapHelper(sheet, context)
            }
            8 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // captionsTextTypefaceList is listed twice, and the Set keeps it only once.
                return setOf<View>(binding.captionsLanguagesList, binding.languageText, binding.viewArea, binding.closeButton, binding.doneButton, binding.captionsPreviewList, binding.divider, binding.clearButton, binding.styleButton, binding.editButton, binding.playButton, binding.noSpeechRecognizedText, binding.textActionsView, binding.captionsTextTypefaceList, binding.captionProgressText, binding.creatingCaptions, binding.captionProgress, binding.captionsTextColorList, binding.captionsTextTypefaceList, binding.checkYourConnectionText, binding.noInternetConnectionText, binding.tryAgainButton, binding.textStyleGroupList, binding.textStyleList)
            }
            9 -> {
                // Ids 9 and 10 run the same steps: refresh the caption selection, then reset the
                // editor's selection if a callback is set. The callback is cast to EditorFragment,
                // so a callback of any other type throws.
                sheet.viewModel.updateCaptionSelection()
                val callback = sheet.callback
                if (callback != null) {
                    (callback as EditorFragment).resetSelection()
                }
                return Unit
            }
            10 -> {
                sheet.viewModel.updateCaptionSelection()
                val callback = sheet.callback
                if (callback != null) {
                    (callback as EditorFragment).resetSelection()
                }
                return Unit
            }
            11 -> {
                val viewModel: CaptionsViewModel = sheet.viewModel
                // Clears the merged sources and disables the effects controller before the
                // selection is reset and the sheet is dismissed. A null dialog skips the dismiss.
                viewModel.mergedSources.value = emptyList()
                viewModel.effectsController.setEnabled(false)
                val callback = sheet.callback
                if (callback != null) {
                    (callback as EditorFragment).resetSelection()
                }
                sheet.dialog?.dismiss()
                return Unit
            }
            12 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // viewArea, closeButton, languageText and divider recur in ids 12 to 15. This set
                // adds the two connection texts and the try-again button.
                return setOf<View>(binding.viewArea, binding.closeButton, binding.languageText, binding.divider, binding.checkYourConnectionText, binding.noInternetConnectionText, binding.tryAgainButton)
            }
            13 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // Adds the progress bar, its percent text and creatingCaptions to the shared
                // views.
                return setOf<View>(binding.viewArea, binding.languageText, binding.closeButton, binding.captionProgressText, binding.creatingCaptions, binding.captionProgress, binding.divider)
            }
            14 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // Adds playback, edit, style, clear and done controls and the preview list.
                return setOf<View>(binding.viewArea, binding.closeButton, binding.doneButton, binding.playButton, binding.languageText, binding.editButton, binding.styleButton, binding.clearButton, binding.divider, binding.captionsPreviewList)
            }
            15 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                return setOf<View>(binding.viewArea, binding.closeButton, binding.languageText, binding.divider, binding.noSpeechRecognizedText)
            }
            16 -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // Holds only the language list and the done button.
                return setOf<View>(binding.captionsLanguagesList, binding.doneButton)
            }
            else -> {
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // Keeps the done button and the text actions view beside viewArea and closeButton.
                return setOf<View>(binding.viewArea, binding.closeButton, binding.doneButton, binding.textActionsView)
            }
        }
    }
}
