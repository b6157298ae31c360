package com.fenriro.sdk.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Root of the bottom sheets: a touch that none of its children takes goes to [motionEventListener],
 * which hands it on (to the activity beneath the sheet).
 */
class CustomFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Its result is ignored; Any? lets the Java handlers, which implement a raw Function1, be set.
    var motionEventListener: ((MotionEvent) -> Any?)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = motionEventListener ?: return super.onTouchEvent(event)
        listener(event)
        return true
    }
}
