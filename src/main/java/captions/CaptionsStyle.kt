package captions

import app.stories.TextAlignment

/**
 * Style values for captions, grouped so they compare and copy as one value.
 */
data class CaptionsStyle(
    val alignment: TextAlignment,
    val typefaceName: String,
    val isTextFillBackground: Boolean,
    val selectedColorRes: Int,
    val textStyleId: Long
) {
    // The fill flag and the colour under the names the captions sheet reads.
    val textFillBackground get() = isTextFillBackground
    val color get() = selectedColorRes
}
