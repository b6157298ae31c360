/*
 * Handles the two events of the pip settings screen. Type 0 takes the camera items and refreshes
 * both lists. Any other type takes a tapped PipLayout and makes it the checked item. Writing
 * cameraItems in the second case reaches the first case again through the fragment's observer.
 */
package app.pip.ui

import app.camera.ar.PipLayout
import app.gallery3.CheckableData

// type 0: camera items changed, any other type: a pip layout was picked
class PipSettingsCallback(private val fragment: PipSettingsFragment, private val type: Int) :
    (Any?) -> Unit {

    override fun invoke(value: Any?) {
        with(fragment) {
            when (type) {
                0 -> {
                    // When no item is checked, the action list is emptied.
                    val items = value as List<CheckableData<*>>
                    // update action items first
                    pipActionAdapter.submitList((items.firstOrNull { it.checked }?.data as PipLayout?)?.actions()?.toList() ?: emptyList())
                    // then update previews
                    previewAdapter.submitList(items.toList()) // changes from mutableList to list
                }
                else -> {
                    val layout = value as PipLayout
                    val cameraItems = viewModel.cameraItems
                    val items = cameraItems.value ?: emptyList()
                    val checkedIndex = items.indexOfFirst { it.checked }
                    val selectedIndex = items.indexOfFirst { it.data == layout }
                    // Nothing is rebuilt when the tapped layout is already checked. If it is
                    // absent and nothing is checked, both indexes are -1.
                    if (checkedIndex != selectedIndex) {
                        cameraItems.value = viewModel.pipItems(selectedIndex)
                    }
                }
            }
        }
    }
}
