package com.fenriro.sdk.veui.ui.editor.v2

// TimelineVideoContainerV2View's first-commit drag callback, moved here verbatim: dragController's object of
// editor.timeline.TimelineDragListener2 with startFor, offsetRight, offsetLeft and endWith, and the callback's
// onVideoPreDragged and onVideoPostDragged, which exist nowhere: the first commit's TimelineDragListener2 is a final
// class, the TimelineDragCallback (onDragStart, onDragMove, onDragEnd) that TimelineTouchDragHandler takes, whose mode 1
// drives this very strip. TimelineVideoContainerV2View's dragController is TimelineTouchDragHandler(
// TimelineDragListener2(this, 1)), as the first timeline's container makes its mode 0. This file stays out of the build
// (README, not-compiled.txt).

import android.view.View
import editor.timeline.TimelineDragListener2
import editor.timeline.TimelineTouchDragHandler

private object TimelineVideoContainerV2ViewLibraryRoles {
internal class TimelineVideoContainerV2View {
    private val dragController = TimelineTouchDragHandler(object : TimelineDragListener2 {

        override fun startFor(dragTarget: View): Boolean {
            val range = getVideoRangeTag(dragTarget) ?: return true
            actionCallback?.layout?.actionCallback?.onVideoPreDragged(range)
            return true
        }

        override fun offsetRight(dragTarget: View, offset: Int): Int {
            return resizeVideoRange(dragTarget, offset)
        }

        override fun offsetLeft(dragTarget: View, offset: Int): Int {
            return resizeVideoRange(dragTarget, offset)
        }

        override fun endWith(dragTarget: View, dropShadow: View) {
            val range = getVideoRangeTag(dragTarget) ?: return
            actionCallback?.layout?.actionCallback?.onVideoPostDragged(range)

            // animate offset to 0
            dragTarget.animate()
                .setDuration(150L)
                .translationX(0F)
                .setUpdateListener(null)
                .start()
        }
    })
}
}
