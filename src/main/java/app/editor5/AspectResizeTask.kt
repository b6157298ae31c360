/*
 * Resizes a view to a given width-to-height ratio when run, changing only one side of its layout
 * params and setting them back on the view.
 */
package app.editor5

import android.view.View
import android.view.ViewGroup

class AspectResizeTask(
    val ratioWidth: Float,
    val ratioHeight: Float,
    val view: View,
    val maxHeight: Int,
    flag: Boolean,
    val maxWidth: Int
) : Runnable {
    override fun run() {
        // Wide ratios set the height from maxHeight, so 16:9 with maxHeight 1000 gives 562. Square
        // or tall ratios set the width from maxWidth instead.
        if (ratioWidth > ratioHeight) {
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = (maxHeight * ratioHeight / ratioWidth).toInt()
            view.setLayoutParams(layoutParams)
        } else {
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.width = (maxWidth * ratioWidth / ratioHeight).toInt()
            view.setLayoutParams(layoutParams)
        }
    }
}
