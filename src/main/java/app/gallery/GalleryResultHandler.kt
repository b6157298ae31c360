/*
 * Handles one kind of gallery result per instance, picked by kind. Kind 0 opens the photo editor
 * for a valid picked image, kind 1 selects an album through the host's view model and toggles the
 * album list, and kind 2 fills the albums adapter. Any other kind shows a content batch. Each
 * branch casts the untyped result to the type it expects, so a result of the wrong type throws
 * ClassCastException. All state lives on host: its adapters, view model and binding.
 */
package app.gallery

import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import kotlinx.coroutines.launch
import app.audio.selectAlbumAfterDelay
import app.editor5.PhotoEditorFragment
import app.mirefen.ImageInfo
import com.fenriro.sdk.pe.PhotoCreationActivity
import app.gallery3.Album
import app.gallery3.ImageGalleryResource
import app.gallery3.ValidationResult
import com.circliva.circliva.R

/**
 * The class implements (Any) -> Unit, so an instance can be passed wherever a plain result lambda
 * is taken. Its kind stays fixed for the life of the instance.
 */
class GalleryResultHandler(val host: GalleryFragment, val kind: Int) : (Any) -> Unit {

    override fun invoke(result: Any) {
        when (kind) {
            0 -> {
                val img = result as ImageGalleryResource
                // Images with any other validation result are dropped without notice.
                if (img.validationResult == ValidationResult.VALID_FILE) {
                    val activity = host.requireActivity() as PhotoCreationActivity
                    val data = ImageInfo(img.sourceUri, img.height, img.width)
                    val exportDir = activity.exportConfig.exportDir
                    // If a fragment with this tag is already present, a repeated image result does
                    // nothing, so no second editor is stacked.
                    if (activity.supportFragmentManager.findFragmentByTag("PhotoEditorFragment") == null) {
                        val fm = activity.supportFragmentManager
                        val extrasBundle = activity.photoEditorExtras
                        val previewSize = activity.previewSizeConfig.optimalPreviewImageSize
                        val exportQuality = activity.previewSizeConfig.optimalExportImageQuality
                        val fragment = PhotoEditorFragment()
                        fragment.arguments = bundleOf(
                            "EXTRA_PHOTO_EDITOR" to data,
                            "EXTRA_EXPORT_DIR" to exportDir,
                            "EXTRAS_BUNDLE" to extrasBundle,
                            "EXTRA_MAX_IMAGE_PREVIEW_SIZE" to previewSize,
                            "EXTRA_EXPORT_QUALITY" to exportQuality
                        )
                        // This uses the same tag as the lookup above, so the guard only works
                        // while the two strings match.
                        com.bumptech.glide.CommonHelpers.replaceFragment(fm, fragment, "PhotoEditorFragment", R.id.fragmentContainerView, false)
                    }
                }
            }
            1 -> {
                val album = result as Album
                val viewModel = host.viewModel
                java.util.Objects.requireNonNull(album)
                // The launch runs in viewModelScope, so it is cancelled when the view model is
                // cleared. toggleAlbums runs right away and does not wait for it.
                viewModel.viewModelScope.launch { viewModel.selectAlbumAfterDelay(album, true) }
                host.toggleAlbums()
            }
            2 -> {
                val items = result as List<Album>
                host.albumsAdapter.submitList(items)
            }
            else -> {
                val res = result as Content
                val cells = res.cells
                // This is true when the cells contain no ImageItem. For example, a batch of only
                // non-image cells makes the label visible unless loadingAfterAlbumChange is set.
                // The footer, by contrast, shows for any non-empty batch.
                val images = cells.filterIsInstance<ImageItem>().isEmpty()
                (host.binding!!.labelView as TextView).visibility = if (!res.loadingAfterAlbumChange && images) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                (host.binding!!.footerView as RecyclerView).visibility = if (cells.isEmpty()) View.INVISIBLE else View.VISIBLE
                // onContentSubmitted runs in the commit callback, after the diff has been applied,
                // so it sees the new list in the adapter.
                host.mainAdapter.submitList(cells) { host.onContentSubmitted(res) }
            }
        }
    }
}
