package com.fenriro.sdk.veui.ui.editor.v2

import android.view.View
import editor.timeline.TimelineTouchDragHandler

// A long press starts dragging the pressed view, as the timelines' long-click listeners start it
// (TimelineLongClickListener): the view becomes the handler's drag target first, since the handler ignores every
// other view, and then its listener hears of the start. The press is taken.
internal fun TimelineTouchDragHandler.onLongClick(view: View): Boolean {
    dragTarget = view
    listener.onDragStart(view)
    return true
}
