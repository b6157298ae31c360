package widgets

import android.view.View

/**
 * An item view that re-lays its content after a resize (EditorTask kind 9 asks the content view for a new layout
 * and a redraw, then reads the container's height). Nothing in the project creates that kind or implements this yet.
 */
interface ResizableItem {
    val contentView: View
    val containerView: View
}
