/*
 * Applies values from the images editor's flows to the fragment's views and host activity. With
 * kind 0, each value is a UiState: both adapters get new item lists and the pager moves to the
 * selected index. With any other kind, each value is a ProgressState: its progress drives the
 * activity's loader, and its args, when present, either report a missing file in a snackbar or
 * open or refresh the gallery. The kind must match the collected flow, because each value is cast
 * without a check.
 */
package app.editor6

import app.bitmap.BitmapPixels
import app.ui.AppUi
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R
import kotlinx.coroutines.flow.FlowCollector

class EditorEventCollector(private val fragment: ImagesEditorFragment, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as UiState
                val selectedIndex = state.selectedIndex
                fragment.thumbsAdapter?.submitItems(state.editableItems)
                fragment.timelineAdapter?.submitItems(state.thumbs)
                // A negative selected index, such as -1, leaves the pager where it is.
                if (selectedIndex >= 0) {
                    fragment.getBinding12().imagesPager.setCurrentItem(selectedIndex, state.smoothCarouselScroll)
                }
            }
            else -> {
                // With any other kind, the value must be a ProgressState or null. A null
                // value does nothing.
                val event = value as ProgressState?
                event.toString()
                if (event != null) {
                    val callback = fragment.callback
                    if (callback != null) {
                        val target = event.progress
                        // The cast throws ClassCastException if the callback is not a
                        // VideoCreationActivity.
                        val activity = callback as VideoCreationActivity
                        // A null progress hides the loader, 0 shows the import loader, and any
                        // other value, such as 40, is passed to updateProgress.
                        if (target == null) {
                            activity.hideLoader()
                        } else if (target == 0) {
                            activity.showImportLoader()
                        } else {
                            activity.viewModel.loader.updateProgress(target)
                        }
                    }
                    // Args are handled even when there is no callback; only the gallery branch
                    // needs one.
                    val galleryRequest = event.args
                    if (galleryRequest != null) {
                        val selection = galleryRequest.videoRanges
                        val path = selection.items
                        // An empty item list shows the file-missing snackbar instead of opening
                        // the gallery.
                        if (path.isEmpty()) {
                            val root = fragment.getBinding12().root
                            val string = fragment.requireContext().getString(R.string.err_edit_image_file_not_exists)
                            AppUi.createSnackbar(root, string)
                        } else {
                            val galleryCallback = fragment.callback
                            if (galleryCallback != null) {
                                val activity = galleryCallback as VideoCreationActivity
                                val galleryFragment = BitmapPixels.findGalleryPagerFragment(activity)
                                // Without an existing gallery pager fragment, a new gallery opens
                                // with the items and options; otherwise the back stack is popped
                                // up to and including the "GalleryPagerFragment" entry, and the
                                // found fragment gets the new items.
                                if (galleryFragment == null) {
                                    activity.openGallery(path, galleryRequest.options)
                                } else {
                                    val supportFragmentManager = activity.supportFragmentManager
                                    supportFragmentManager.popBackStackImmediate("GalleryPagerFragment", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    galleryFragment.updateItems(path)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
