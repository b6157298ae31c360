package app.textutil

import app.util3.AppUtils
import effects3.TextEffect

/** The add-captions task's checks and measures on text effects (EditorTaskLambda kind 6). */
object TextEffectUtils {
    /** Whether the text effect holds any text. */
    @JvmStatic
    fun isNotEmpty(effect: TextEffect): Boolean = effect.appearanceParams.text.isNotEmpty()

    /** The lengths of a caption's lines, one per line in order: the line lengths of its text params. */
    @JvmStatic
    fun segmentBounds(segments: List<String>): IntArray = AppUtils.lengthsOf(segments)
}
