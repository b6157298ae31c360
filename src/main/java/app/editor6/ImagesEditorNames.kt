package app.editor6

import app.editor9.EditorArgs
import app.handlers.VideoCreationViewModel
import app.loading.LoadingController
import app.parcel.base.VideoRangeList
import kotlinx.coroutines.flow.StateFlow

// The images editor's events (EditorCollectLambda kind 1, EditorEventCollector kind 1) are its slideshow
// preparation's progress (progressFlow: ProgressState, which the toggle's ClickListener kind 3 and loadThumbs set):
// the progress drives the host's loading dialog (0 shows it as loadThumbs starts, each later value updates it, none
// hides it, as the last state and reset() leave it), and the prepared editor arguments, once set, are the records
// that the gallery gets back.
typealias ImagesEditorEvent = ProgressState

val ImagesEditorViewModel.events: StateFlow<ProgressState?> get() = progressFlow

internal val ProgressState.navigationTarget: Int? get() = progress
internal val ProgressState.galleryRequest: EditorArgs? get() = args
internal val EditorArgs.selection: VideoRangeList get() = videoRanges

// The options of the gallery that the records go back to when none is open: clips and pictures, with no limit on the
// picks, as the camera's gallery asks for both (GalleryArgs, which the gallery's screen provider reads).
internal val EditorArgs.options: android.os.Bundle
    get() = gallery.GalleryArgs.create(app.effects7.CameraLayoutType.NORMAL, listOf(app.media.MediaType.Image, app.media.MediaType.Video), 0)

// The host's loading dialog and its progress update, under the names the collector reads them by.
internal val VideoCreationViewModel.p: LoadingController get() = loader
internal fun LoadingController.a(progress: Int) = updateProgress(progress)

// The gallery pager that the prepared records go back to (EditorEventCollector kind 1) updates its picks to them: each
// picked photo becomes the picture of its record (the record of its id; an edited photo's is the photo editor's
// picture), a photo without one leaves the selection, and the selection is published again.
internal fun app.gallery4.GalleryPagerFragment.updateItems(records: List<app.parcel.base.VideoRecordRange>) {
    val pictures = records.associate { it.mediaId to (it.imageSourceUri ?: it.sourceUri) }
    @Suppress("UNCHECKED_CAST")
    val selection = viewModel.selectedItems as ArrayList<app.gallery3.MediaSource2>
    val picks = selection.mapNotNull { item ->
        if (item.isVideo) item else pictures[item.sourceId]?.let { picture ->
            (item as app.gallery3.ImageGalleryResource).run {
                app.gallery3.ImageGalleryResource(picture, album, height, width, mimeType, validationResult, deletable, available, selected)
            }
        }
    }
    selection.clear()
    selection.addAll(picks)
    viewModel.publishItems()
}

/**
 * The images editor's carousel (item_carousel_edit_image pages, two built on each side): the page in the centre is
 * shown whole, and a page moves smaller and fainter as it leaves the centre, down to 85% and half its alpha one page
 * away, so that the picture being edited stands out from its neighbours.
 */
class PayloadWrapper : androidx.viewpager2.widget.ViewPager2.PageTransformer {
    override fun transformPage(page: android.view.View, position: Float) {
        val away = kotlin.math.abs(position).coerceAtMost(1f)
        val scale = 1f - 0.15f * away
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.5f * away
    }
}
