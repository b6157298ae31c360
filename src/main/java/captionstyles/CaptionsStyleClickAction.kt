package captionstyles

import android.view.View
import app.stories.TextAlignment
import com.fenriro.sdk.veui.ui.captions.CaptionsStyleActionView

/**
 * A click on one of the captions style buttons; code counts from DEFAULT_VALUE: +0 typeface,
 * +1 color, +2 align (switches to the next alignment: start, center, end, start...), +3 fill
 * (switches the background on or off), +4 style.
 */
class CaptionsStyleClickAction(
    private val view: CaptionsStyleActionView,
    private val code: Int
) : (View) -> Unit {

    override fun invoke(clicked: View) {
        val callback = view.actionCallback
        when (code - CaptionsStyleActionView.DEFAULT_VALUE) {
            0 -> callback?.onTypefaceClick()
            1 -> callback?.onColorClick()
            2 -> {
                val alignments = TextAlignment.entries
                view.currentTextAlignment = alignments[(view.currentTextAlignment.ordinal + 1) % alignments.size]
                callback?.onTextAlignmentChanged(view.currentTextAlignment)
            }
            3 -> {
                view.textFillBackground = !view.textFillBackground
                callback?.onTextFillBackgroundChanged(view.textFillBackground)
            }
            else -> callback?.onStyleClick()
        }
    }
}
