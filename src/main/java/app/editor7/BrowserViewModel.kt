package app.editor7

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * The clip-order sheet's drag state (DragDropBottomSheet.dragState, built by EditorFactory's last kind): the smooth
 * scroller that the editor's event observer aims at the tapped clip (position) and hands to the clip list's layout
 * manager to scroll there.
 */
class BrowserViewModel(context: Context?) : LinearSmoothScroller(context) {

    /** The adapter position to scroll to. */
    var position: Int
        get() = targetPosition
        set(value) {
            targetPosition = value
        }
}
