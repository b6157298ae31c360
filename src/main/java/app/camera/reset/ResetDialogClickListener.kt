/*
 * Handles both buttons of the gallery reset dialog. Code 0 dismisses the dialog and, when a
 * callback is present, treats it as a CameraFragment. It unwinds the selection, resets the gallery
 * and pops the fragment's back stack. Any other code only dismisses the dialog.
 */
package app.camera.reset

import android.view.View
import camera.CameraFragment

internal class ResetDialogClickListener(
    private val owner: CameraResetGallerySessionDialogFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> owner.run {
                dismiss()
                callback?.let {
                    val cameraFragment = it as CameraFragment
                    val viewModel = cameraFragment.viewModel
                    val selectionHistory = viewModel.selectionHistory
                    // Newest first: drop each selected item that is on top of the selection history
                    for (item in viewModel.selectedItems.asReversed()) {
                        if (item == selectionHistory.items.lastElement()) {
                            if (selectionHistory.items.isNotEmpty()) {
                                // The history is popped in step with the selection, so its top
                                // keeps matching the next-newest selected item.
                                selectionHistory.items.pop()
                            }
                            viewModel.removeSelectedItem(item)
                        }
                    }
                    cameraFragment.onGalleryReset()
                    // Pops immediately, so the camera fragment leaves before this click handler
                    // returns.
                    cameraFragment.parentFragmentManager.popBackStackImmediate()
                }
            }
            else -> owner.dismiss()
        }
    }
}
