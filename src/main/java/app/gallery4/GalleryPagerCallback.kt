package app.gallery4

import android.os.Bundle
import app.gallery3.MediaSource2

/**
 * Host of the gallery pages (GalleryPagerFragment): takes a long-pressed item to select, a tapped item
 * to preview, the preview's result, and items that a page no longer shows.
 */
interface GalleryPagerCallback {
    fun onMediaSelected(resource: MediaSource2)
    fun onMediaPreview(resource: MediaSource2)
    fun onPreviewResult(result: Bundle)
    fun deselectItems(items: List<MediaSource2>)
}
