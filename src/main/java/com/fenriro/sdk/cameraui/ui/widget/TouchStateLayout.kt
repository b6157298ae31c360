package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of the camera's layouts sheet: tells its motion event listener true when a touch starts on
 * it and false when the touch ends, so the screen beneath can stop intercepting the sheet's drags
 * meanwhile. Every event of the touch passes here, whatever a child asks of its parents.
 */
class TouchStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var motionEventListener: ((Boolean) -> Unit)? = null

    fun setMotionEventListener(listener: (Boolean) -> Unit) {
        motionEventListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> motionEventListener?.invoke(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> motionEventListener?.invoke(false)
        }
        return super.dispatchTouchEvent(event)
    }
}
