/*
 * Lays out children as LinearLayoutManager does, then shifts each of them sideways by one shared
 * offset.
 */
package com.fenriro.sdk.core.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shifts the laid-out children so that they are centered horizontally.
 */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        if (childCount > 0) {
            val firstChild = getChildAt(0)
            val lastChild = getChildAt(childCount - 1)

            val firstChildPosLeft = firstChild?.left ?: 0
            val lastChildPosRight = lastChild?.right ?: 0

            // This centers the span from the first child's left edge to the last child's right
            // edge. For example, with width 1000, first left 0 and last right 600, the offset is
            // (1000 - 600 - 0) / 2 = 200, which moves the span to 200..800. When the children are
            // wider than the view, the offset is negative.
            val offset = (width - lastChildPosRight - firstChildPosLeft) / 2

            for (i in 0 until childCount) {
                val item = getChildAt(i)
                item?.offsetLeftAndRight(offset)
            }
        }
    }
}
