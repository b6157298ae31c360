package captionstyles

import app.stories.TextAlignment

/**
 * Receives the captions style actions: the typeface, color and style buttons, and the alignment
 * and fill background after the view switched them.
 */
interface CaptionsStyleActionCallback {
    fun onTypefaceClick()

    fun onColorClick()

    fun onTextAlignmentChanged(alignment: TextAlignment)

    fun onTextFillBackgroundChanged(fillBackground: Boolean)

    fun onStyleClick()
}
