/*
 * Overrides BottomSheetBehavior's touch, nested-scroll and dependency hooks with empty bodies or
 * false, so the CoordinatorLayout never hands the sheet's drag handling any input; state and peek
 * height still go through the inherited, non-overridden methods.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Lockable [BottomSheetBehavior] which ignores touch and nested scroll events,
 * so the bottom sheet cannot be dragged.
 */
internal class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout's XML
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor() : super()

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    /**
     * False reports that the child's position was not changed because of the dependency.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    /**
     * Declining here means CoordinatorLayout sends this behavior no further nested-scroll
     * callbacks for that scroll.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return false
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {}

    /**
     * False leaves the touch unconsumed, so it is not used to move the sheet.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }
}
