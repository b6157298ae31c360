package app.editor6

import app.editor9.EditorArgs

// The options of the gallery that the records go back to when none is open: clips and pictures, with no limit on the
// picks, as the camera's gallery asks for both (GalleryArgs, which the gallery's screen provider reads).
internal val EditorArgs.options: android.os.Bundle
    get() = gallery.GalleryArgs.create(app.effects7.CameraLayoutType.NORMAL, listOf(app.media.MediaType.Image, app.media.MediaType.Video), 0)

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
