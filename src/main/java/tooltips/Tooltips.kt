package tooltips

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A short message shown over a window, centred above the view it is about; a touch outside it
 * closes it. The camera timer shows its "no time left" error this way (SwitchedCallback kind 28).
 */
object Tooltips {
    @JvmStatic
    fun show(root: View, anchor: View, message: CharSequence): PopupWindow {
        val density = root.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        val text = TextView(root.context).apply {
            this.text = message
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ColorDrawable(0xE6202020.toInt()))
            isOutsideTouchable = true
        }
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Centred over the anchor and kept inside the window's left and top edges.
        val x = (location[0] + (anchor.width - text.measuredWidth) / 2).coerceAtLeast(0)
        val y = (location[1] - text.measuredHeight).coerceAtLeast(0)
        popup.showAtLocation(root, Gravity.NO_GRAVITY, x, y)
        return popup
    }
}
