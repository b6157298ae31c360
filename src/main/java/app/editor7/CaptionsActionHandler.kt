/*
 * Routes one value per id into the captions bottom sheet. Ids 0, 1, 14 and the fallback turn picks
 * into view-model style, color or font changes, and all but id 0 then call saveCaptionStyle. The
 * other ids push observed lists, flags, styles or UI states into the sheet's adapters and binding
 * views. Every branch casts the incoming value to the type its id expects, so a handler built with
 * the wrong id for a source fails with a ClassCastException. The handler keeps no state of its own
 * and only reads and writes the sheet's viewModel, binding and adapters.
 */
package app.editor7

import android.util.Log
import android.view.View
import app.crypto.legacy.ErrorReporter
import app.gallery3.CheckableData
import app.speech.CaptionsLanguage
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle
import app.text2.TextStyleType
import app.ui.binding2.CaptionsEditorBinding as CaptionsBottomSheet42Binding
import captions.CaptionsEditing
import captions.CaptionsIdle
import captions.CaptionsLanguageState
import captions.CaptionsLoaded
import captions.CaptionsProgress
import captions.CaptionsStyle
import captions.CaptionsUiState
import captions.ItemModel
import captions.PlayableSegment
import com.circliva.circliva.R
import font.FontEntry
import tasks.TaskRunner

// Handles the callbacks and observed values of the captions bottom sheet, picked by id.
class CaptionsActionHandler(val sheet: CaptionsBottomSheet, val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                val checkable: CheckableData<*> = value as CheckableData<*>
                sheet.viewModel.setStyleType(checkable.data as TextStyleType)
                return Unit
            }
            1 -> {
                val checkable: CheckableData<*> = value as CheckableData<*>
                // Picking a preset clears the fill-background flag first. A later CaptionsStyle
                // value (id 4) sets it again from the stored style.
                sheet.binding.textActionsView.textFillBackground = false
                val style: BaseTextStyle = checkable.data as BaseTextStyle
                // Style id 0 selects the first entry in the items adapter. Any other id clears its
                // selection with -1, so the adapter shows nothing picked for a non-default style.
                if (style.styleId == 0L) {
                    sheet.itemsAdapter.selectFirst()
                } else {
                    sheet.itemsAdapter.setSelectedPosition(-1)
                }
                sheet.viewModel.selectStyle(style)
                // Runs after selectStyle, so the save sees the new selection.
                sheet.saveCaptionStyle()
                return Unit
            }
            2 -> {
                val state = value as CaptionsUiState
                Log.d("CaptionsProcessor", "Received captions action state = ${state}")
                val binding: CaptionsBottomSheet42Binding = sheet.binding
                // Each state shows only its own view set. An unknown state is reported and shows
                // none.
                if (state is CaptionsProgress) {
                    // Each view set is read through .value and cast to Set<View>, and
                    // setVisibleViews receives the whole set for that state.
                    sheet.setVisibleViews(sheet.progressViews.value as Set<View>)
                    val percent: Int = state.percent
                    // The same percent feeds both the bar and the formatted text. For example, 40
                    // sets the bar to 40 and fills captions_progress_percent with 40.
                    binding.captionProgress.setProgress(percent)
                    binding.captionProgressText.setText(sheet.resources.getString(R.string.captions_progress_percent, percent))
                } else if (state == CaptionsLanguageState.LOADING) {
                    sheet.setVisibleViews(sheet.languageLoadingViews.value as Set<View>)
                } else if (state == CaptionsLanguageState.READY) {
                    sheet.setVisibleViews(sheet.languageReadyViews.value as Set<View>)
                } else if (state == CaptionsIdle) {
                    sheet.setVisibleViews(sheet.idleViews.value as Set<View>)
                } else if (state == CaptionsLoaded) {
                    sheet.setVisibleViews(sheet.loadedViews.value as Set<View>)
                } else {
                    if (state != CaptionsEditing) {
                        ErrorReporter.reportUnexpectedState()
                        // Returns before setVisibleViews is called, so visibility is left as it
                        // was for the previous state.
                        return
                    }
                    sheet.setVisibleViews(sheet.editingViews.value as Set<View>)
                }
                return Unit
            }
            3 -> {
                val item: ItemModel = value as ItemModel
                val viewModel = sheet.viewModel
                val language: CaptionsLanguage = item.language
                val languageOptions = viewModel.languageOptions
                // A null options list stays null because map is applied only through ?. Each
                // ItemModel is rebuilt with withSelected. The test is by reference (===), so an
                // option is marked only if it holds the very same CaptionsLanguage object as the
                // picked item.
                val options = languageOptions.value
                // Marks only the option of the picked language as selected
                languageOptions.value = options?.map { ItemModel.withSelected(it, language === it.language) }
                return Unit
            }
            4 -> {
                // A null style is accepted and changes nothing.
                val style = value as CaptionsStyle?
                if (style != null) {
                    sheet.binding.textActionsView.currentTextAlignment = style.alignment
                    sheet.binding.textActionsView.textFillBackground = style.isTextFillBackground
                    // Text style id 0 restores the stored color, but only while the view model's
                    // selected style is DefaultTextStyle.DEFAULT. Any other id clears the items
                    // adapter selection.
                    if (style.textStyleId == 0L) {
                        val colorRes: Int = style.selectedColorRes
                        if (sheet.viewModel.selectedStyle == DefaultTextStyle.DEFAULT) {
                            sheet.itemsAdapter.selectColor(colorRes)
                        }
                    } else {
                        sheet.itemsAdapter.setSelectedPosition(-1)
                    }
                    val colorList = sheet.binding.captionsTextColorList
                    val selectedPosition = sheet.itemsAdapter.selectedPosition
                    // A negative position falls back to the top. For example, -1 after a
                    // non-default style scrolls to 0.
                    colorList.scrollToPosition(if (selectedPosition >= 0) selectedPosition else 0)
                }
                return Unit
            }
            5 -> {
                sheet.captionsAdapter.submitList(value as List<*>)
                return Unit
            }
            6 -> {
                val language = value as CaptionsLanguage
                sheet.binding.languageText.setText(language.displayName)
                return Unit
            }
            7 -> {
                sheet.styleAdapter.submitList(value as List<*>)
                return Unit
            }
            8 -> {
                val playing = value as Boolean
                sheet.binding.playButton.setSelected(playing)
                return Unit
            }
            9 -> {
                val snapHelper = sheet.snapHelper
                val segment = value as PlayableSegment
                Log.d("CaptionsProcessor", "Scroll to segment = ${segment}")
                val smooth: Boolean = segment.smooth
                val position: Int = segment.position
                // For a smooth scroll, the shared snap helper gets its targetPosition first and is
                // then handed to startSmoothScroll as the scroller. A null layout manager skips
                // the scroll. Otherwise the list jumps straight to the position.
                if (smooth) {
                    val previewList = sheet.binding.captionsPreviewList
                    (snapHelper.value as TimelineSnapHelper).targetPosition = position
                    val layoutManager = previewList.layoutManager
                    layoutManager?.startSmoothScroll(snapHelper.value as TimelineSnapHelper)
                } else {
                    sheet.binding.captionsPreviewList.scrollToPosition(position)
                }
                return Unit
            }
            10 -> {
                val enabled = value as Boolean
                // The item touch listener is attached only while the flag is true and detached
                // when it turns false.
                if (enabled) {
                    sheet.binding.captionsPreviewList.addOnItemTouchListener(sheet.touchListener)
                } else {
                    sheet.binding.captionsPreviewList.removeOnItemTouchListener(sheet.touchListener)
                }
                return Unit
            }
            11 -> {
                val presetAdapter = sheet.presetAdapter
                presetAdapter.submitList(value as List<*>)
                // Every row is rebound after the new list is submitted, whatever the adapter's own
                // diffing reports.
                presetAdapter.notifyDataSetChanged()
                return Unit
            }
            12 -> {
                val colorAdapter = sheet.colorAdapter
                colorAdapter.submitList(value as List<*>)
                colorAdapter.notifyDataSetChanged()
                return Unit
            }
            13 -> {
                val list = value as List<*>
                // The track adapter is reached through .value, and the same list is also passed
                // inside a TaskRunner together with the sheet.
                sheet.trackAdapter.value.submitList(list, TaskRunner(28, list, sheet))
                return Unit
            }
            14 -> {
                val color = value as Int
                // A direct color pick first switches the style back to DefaultTextStyle.DEFAULT.
                // When selectStyle updates selectedStyle, the check below passes and the color is
                // highlighted before the style is saved.
                sheet.viewModel.selectStyle(DefaultTextStyle.DEFAULT)
                if (sheet.viewModel.selectedStyle == DefaultTextStyle.DEFAULT) {
                    sheet.itemsAdapter.selectColor(color)
                }
                sheet.saveCaptionStyle()
                return Unit
            }
            else -> {
                // Every id not handled above expects a FontEntry. This includes 15, which
                // CaptionsSheetSupplier passes to the typeface adapter.
                val font = value as FontEntry
                sheet.viewModel.selectSource(font)
                sheet.saveCaptionStyle()
                return Unit
            }
        }
    }
}
