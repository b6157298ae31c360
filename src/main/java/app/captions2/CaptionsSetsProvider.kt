/*
 * Supplies values on demand to the captions sheet. caseId selects whether invoke builds a set of
 * binding views, an adapter, a scroller, a dimension or an argument, or runs an action and returns
 * Unit. The view sets are the groups that the sheet passes to updateHiddenViews for its different
 * ui states. Case 10 prepares caption generation and launches a sync in viewModelScope. Case 11
 * wipes captions and syncs while blocking, then dismisses the sheet.
 */
package app.captions2

import androidx.lifecycle.viewModelScope
import coroutines.CoroutineLauncher
import app.editor.ui.CaptionsColorAdapter
import com.circliva.circliva.R
import app.captions4.CaptionsSyncLambda
import app.tasks.ItemListAdapter
import lists.TimelineAdapterBase
import font.ThemeColors
import app.stories.DefaultTextStyle
import kotlinx.coroutines.runBlocking

// Lazy value factories of the captions sheet; caseId selects the produced value.
class CaptionsSetsProvider(
    val caseId: Int,
    val fragment: CaptionsBottomSheet,
) : () -> Any? {
    override fun invoke(): Any? {
        val f = fragment
        return when (caseId) {
            // Each set lists the binding views that belong to one sheet layout; the sets are built
            // fresh from the binding on each call.
            0 -> setOf(
                f.binding.closeButton,
                f.binding.doneButton,
                f.binding.languageText,
                f.binding.divider,
                f.binding.noSpeechRecognizedText
            )
            1 -> setOf(
                f.binding.captionsLanguagesList,
                f.binding.snackbarAnchor
            )
            2 -> setOf(
                f.binding.closeButton,
                f.binding.doneButton,
                f.binding.snackbarAnchor,
                f.binding.textActionsView
            )
            // The timeline adapter's height is the peek height minus the divider top margin and
            // the header height, in pixels, truncated to an Int. For example, 600 - 16.5 - 48 =
            // 535.5 gives 535.
            3 -> TimelineAdapterBase(
                ((f.peekHeight.value as Number).toInt()
                        - f.resources.getDimension(R.dimen.captions_bottom_sheet_divider_margin_top)
                        - f.resources.getDimension(R.dimen.captions_bottom_sheet_header_height)).toInt()
            )
            // Both heights come from the sheet's arguments, and a missing key yields 0.
            // requireArguments throws if the sheet has no arguments at all.
            4 -> f.requireArguments().getInt("PEEK_HEIGHT", 0)
            5 -> f.requireArguments().getInt("MAX_HEIGHT", 0)
            6 -> ItemListAdapter(CaptionsObserver(0, f))
            7 -> {
                val margin = f.resources.getDimension(
                    R.dimen.captions_colors_margin).toInt()
                // Color taps are routed to CaptionsObserver case 10. The first theme color is
                // preselected only when selectedLanguageLive equals the default style, and first()
                // throws if the theme has no colors.
                val adapter = CaptionsColorAdapter(margin, CaptionsObserver(10, f))
                val lazy = f.colorProvider
                adapter.setItems((lazy.value as ThemeColors).colors)
                if (f.viewModel.editorModel.selectedLanguageLive == DefaultTextStyle.DEFAULT) {
                    val first = (lazy.value as ThemeColors).colors.first() as Number
                    adapter.selectColor(first.toInt())
                }
                adapter
            }
            // Twice the vertical preview padding, covering both top and bottom.
            8 -> f.resources.getDimension(R.dimen.captions_preview_padding_vertical)
                .toInt() * 2
            9 -> {
                val context = f.context
                CaptionsSmoothScroller(f, context)
            }
            // Generation is prepared before the sync coroutine starts, and the launch returns
            // immediately with Unit.
            10 -> {
                val viewModel = f.viewModel
                viewModel.prepareCaptionsGeneration()
                CoroutineLauncher.launch(viewModel.viewModelScope, null, null,
                    CaptionsSyncLambda(0, viewModel), 3)
                Unit
            }
            // Used as the confirm action for deleting all captions. It empties the captions
            // repository, removes the captions, and blocks the calling thread until
            // CaptionsSyncLambda(1) finishes, so the sheet is dismissed only after the sync
            // completes.
            11 -> {
                val viewModel = f.viewModel
                viewModel.captionsRepository.l(emptyList())
                viewModel.removeCaptions()
                val viewModel2 = f.viewModel
                runBlocking(block = CaptionsSyncLambda(1, viewModel2))
                f.dismissSheet()
                Unit
            }
            12 -> {
                // Holds every toggled view of the sheet. Listing textStyleList twice has no effect
                // because it is a set.
                val binding = f.binding
                setOf(
                    binding.captionsLanguagesList, binding.languageText,
                    binding.closeButton, binding.doneButton,
                    binding.snackbarAnchor, binding.captionsPreviewList,
                    binding.divider, binding.clearButton,
                    binding.styleButton, binding.editButton,
                    binding.playButton, binding.noSpeechRecognizedText,
                    binding.textActionsView, binding.textStyleList,
                    binding.captionProgressText, binding.creatingCaptions,
                    binding.captionProgress, binding.colorsList,
                    binding.textStyleList, binding.checkYourConnectionText,
                    binding.noInternetConnectionText, binding.tryAgainButton,
                    binding.textStyleGroupList, binding.fontsList
                )
            }
            13 -> {
                val binding = f.binding
                setOf(
                    binding.closeButton, binding.doneButton,
                    binding.languageText, binding.divider,
                    binding.checkYourConnectionText,
                    binding.noInternetConnectionText, binding.tryAgainButton
                )
            }
            14 -> {
                val binding = f.binding
                setOf(
                    binding.closeButton, binding.languageText,
                    binding.doneButton, binding.captionProgressText,
                    binding.creatingCaptions, binding.captionProgress,
                    binding.divider
                )
            }
            else -> {
                val binding = f.binding
                setOf(
                    binding.closeButton, binding.doneButton,
                    binding.snackbarAnchor, binding.playButton,
                    binding.languageText, binding.editButton,
                    binding.styleButton, binding.clearButton,
                    binding.divider, binding.captionsPreviewList
                )
            }
        }
    }
}
