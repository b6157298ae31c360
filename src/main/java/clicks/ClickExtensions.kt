package clicks

import android.view.View
import common.ActionPerIntervalHandler

/**
 * Click listeners that let through only the clicks that handler allows.
 */
object ClickExtensions {

    @JvmStatic
    fun setThrottledClick(view: View, handler: ActionPerIntervalHandler, onClick: (View) -> Unit) {
        view.setOnClickListener { clicked -> handler.run { onClick(clicked) } }
    }
}
