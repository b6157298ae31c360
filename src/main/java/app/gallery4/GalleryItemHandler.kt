/*
 * A single callable whose branch is picked by kind. Kind 0 handles a tapped media item, kind 1
 * renders a gallery state, and any other kind toggles an item in the pager. Kind 0 passes a kind-2
 * handler as its result callback, so a confirmed pick flows on to the toggle. Kind 1 shows a
 * message for the empty state. For a content state it clears the current results, submits the
 * list, and scrolls to the top when the album changed. The result is Unit, or null for an
 * unexpected state.
 */
package app.gallery4

import android.view.View
import app.crypto.legacy.ErrorReporter2
import app.effects7.CameraLayoutType
import app.gallery3.MediaSource2
import com.circliva.circliva.R
import gallery.VideoGalleryResource

class GalleryItemHandler(private val owner: GalleryFragment, private val kind: Int) : (Any) -> Any? {

    override fun invoke(input: Any): Any? {
        when(kind) {
            0 -> {
                val resource = input as MediaSource2
                val viewModel = owner.galleryViewModel
                // Non-videos and anything outside the TEMPLATE layout go on. A video in TEMPLATE
                // goes on only if its entry in the shown content is a video, or if no entry or no
                // content is found.
                val isVideo = resource !is VideoGalleryResource || viewModel.item != CameraLayoutType.TEMPLATE || (viewModel.state.value as? GalleryContent)?.items?.find { it.sourceUri == resource.sourceUri }?.isVideo ?: true
                if (isVideo) {
                    owner.handleMediaResult(resource) { GalleryItemHandler(owner, 2)(it) }
                }
                return Unit
            }
            1 -> {
                val item = input as GalleryState
                if (item is NoOpCallback) {
                    val binding = owner.binding
                    binding.throbber.visibility = View.GONE
                    binding.recycler.visibility = View.GONE
                    binding.container.visibility = View.VISIBLE
                    binding.title.text = owner.getString(R.string.gallery_empty_media_list)
                } else {
                    // Any state other than NoOpCallback or GalleryContent is reported and yields
                    // null, and the views are left untouched.
                    if (item !is GalleryContent) {
                        ErrorReporter2.report()
                        return null
                    }
                    val isAlbumChanged = item.isAlbumChanged
                    val updatedMediaList = item.items
                    val binding = owner.binding
                    binding.throbber.visibility = View.GONE
                    // An empty results list becomes null, so deselectItems runs only when there is
                    // something to clear.
                    val currentResults = owner.galleryViewModel.results.takeIf { it.isNotEmpty() }
                    if (currentResults != null) {
                        owner.callback?.let { it.deselectItems(currentResults) }
                    }
                    // The scroll runs in the commit callback, after the diff is applied, so
                    // position 0 is the first item of the new list.
                    owner.galleryAdapter.submitList(updatedMediaList) {
                        if (isAlbumChanged) {
                            owner.binding.recycler.scrollToPosition(0)
                        }
                    }
                    binding.recycler.visibility = View.VISIBLE
                    binding.container.visibility = View.GONE
                }
                return Unit
            }
            else -> {
                val selectedItem = input as MediaSource2
                // The callback is cast to GalleryPagerFragment; a callback of any other type
                // throws ClassCastException here.
                owner.callback?.let { (it as GalleryPagerFragment).toggleItem(selectedItem, -1) }
                return Unit
            }
        }
    }
}
