package editor2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.editor7.TrimBottomSheet
import app.editor9.Guidelines
import app.gallery3.CheckableData
import app.parcel.base.ThumbItem
import app.parcel.base.VideoRecordRange
import app.ui.LifecycleValue
import app.ui.binding.HeaderBinding
import app.ui.binding2.BoardPlayerBinding
import app.util3.AppUtils
import app.video.FrameRanges
import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView
import com.fenriro.sdk.veui.ui.widget.BoardView
import trimmer.TrimmerThumbAdapter

// The names that TemplateEditorFragment reads on the views, adapters and helpers it holds.

/** The playback row (its duration text, play button and seek bar: BindingFactory's playbackView), which the screen reads as `play`. */
val BoardPlayerBinding.play: HeaderBinding get() = overlay

/** Whether the screen takes a back press: while its views are held and the busy state (isBusyStateLive) hasn't disabled them. */
val TemplateEditorFragment.isActive: Boolean get() = viewHolder?.binding?.root?.isEnabled == true

/** Back closes an open text editor first (finishTextEdit); otherwise the screen leaves, as the template preview does. */
fun TemplateEditorFragment.handleBackPress() {
    if (viewModel.uiState.value.textToEdit != null) {
        viewModel.finishTextEdit()
    } else {
        parentFragmentManager.popBackStack()
    }
}

/**
 * The open trim sheet's clip played as it stands now: the trimmed clip (the source clip while nothing was
 * trimmed) selected and played within its range, as the sheet's timeline hands it on (VideoTrimListener).
 */
fun TrimBottomSheet.invokeAdjust() {
    val host = callback as TemplateEditorFragment? ?: return
    host.beginItemEdit(trimmedVideo ?: video, false, false)
}

/** The clips as the frame calculator takes them: their records (AppUtils.toVideoList). */
fun AppUtils.Companion.toFrameList(items: List<app.parcel.base.TimedVideoItem>): List<VideoRecordRange> = toVideoList(items)

/** FrameRanges.update with its flag named as the screen passes it: the speed-adjusted durations when set. */
fun FrameRanges.update(records: List<VideoRecordRange>, reverse: Boolean) = update(records, reverse)

/** The board's guidelines, set through the property. */
fun BoardView.setGuidelines(value: Guidelines) {
    guidelines = value
}

/** The text tools' selection; the screen selects none (-1) when the keyboard closes or the text is applied: both tools reset. */
fun EditorV2TextActionsView.selectItem(@Suppress("UNUSED_PARAMETER") index: Int) = reset()

/** The clip strip checks the cell of the selected clip (a TimedVideoItem; none for null), by its media uuid. */
fun TrimmerThumbAdapter.selectItem(clip: Any?) {
    val uuid = (clip as app.parcel.base.TimedVideoItem?)?.item?.mediaId?.uuid
    submitList(currentList.map { cell ->
        val data = (cell as CheckableData<*>).data
        CheckableData(data, uuid != null && (data as ThumbItem).uuid == uuid)
    })
}

/** The clip strip's cells, through the differ. */
fun TrimmerThumbAdapter.refreshItems(items: Any?) = submitList(items as List<*>?)

/** The text colours' list shows a new list of rows (the text settings' texts), through the adapter's differ as setItems. */
fun app.editor3.EditorItemAdapter.refreshItems(items: List<*>?) = setItems(items)

/** A value observer bound to the view's lifecycle (LifecycleValue.observeWithOwner). */
fun LifecycleValue<*>.observeValue(owner: androidx.lifecycle.LifecycleOwner, observer: (Any?) -> Unit) =
    observeWithOwner(owner, observer)

/** A LiveData's values collected as a flow, on the collector's context, until it is cancelled. */
suspend fun LiveData<*>.collect(action: suspend (Any?) -> Unit) = asFlow().collect { action(it) }

/** The screen's analytics event: a templates action named by the screen (template_editor), which the view model tracks once the template is in place. */
fun TemplateEditorFragment.screenEvent(): analytics.external.EventBuilder = app.analytics.TemplatesAction(screenName())

/** The loading card (BindingFactory's loadingView: preview image and text) shows while the template loads, with the loading text. */
fun TemplateEditorFragment.applyLoadingState(loading: Boolean, text: String?) {
    val card = binding.toolbar
    card.rootView.visibility = if (loading) android.view.View.VISIBLE else android.view.View.GONE
    (card.effectActionText as android.widget.TextView).text = text
}

/**
 * Opens the panel (fully shown) or folds it away (faded out), animated; its visibility stays the screen's
 * (TemplatesCollector hides the effects list while a text is edited).
 */
fun android.view.View?.animateExpand(expand: Boolean) {
    val view = this ?: return
    view.animate().cancel()
    view.animate().alpha(if (expand) 1f else 0f).setDuration(200L).start()
}
