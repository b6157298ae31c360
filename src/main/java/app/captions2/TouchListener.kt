package app.captions2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Swallows every touch on the view it is set on (a sheet's dimmer, preview or loading area), so
 * that nothing under it reacts while it shows. kind names the sheet that sets it (3 speed, 4
 * captions, 5 video order, 6 the photo editor's lists while loading, 7 text style preview); all
 * kinds consume alike.
 */
class TouchListener(val kind: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
