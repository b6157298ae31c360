/*
 * Routes one single-argument callback to one of three updates on the owning fragment, chosen by
 * kind: kind 0 sets the container's height from an Int, kind 1 selects a font, and any other kind
 * takes an Int colour, stores it as one of the fragment's two colours with the other derived from
 * it, then restyles the text.
 */
package app.editor10

import androidx.constraintlayout.widget.ConstraintLayout
import font.FontEntry
import font.ThemeColors

class EditorTextCallback(val owner: EditorTextFragment, private val kind: Int) : Function1<Any?, Any?> {

    @Override
    override fun invoke(v: Any?): Any? {
        when (kind) {
            0 -> {
                val height = v as Int
                val container = owner.binding.container
                val lp = container.layoutParams
                val slideParams = lp as ConstraintLayout.LayoutParams
                slideParams.height = height
                // Assigning the params back is what makes the container lay out again with the new
                // height.
                container.layoutParams = slideParams
            }
            1 -> {
                val font = v as FontEntry
                owner.selectFont(font)
            }
            else -> {
                val color = v as Int
                // With the fill background on, the picked colour becomes the highlight and the
                // text colour is derived from it; otherwise the reverse.
                if (owner.binding.actionsView.textFillBackground) {
                    owner.highlightColor = color
                    owner.defaultColor = ThemeColors.resolveColor(color, false)
                } else {
                    owner.defaultColor = color
                    owner.highlightColor = ThemeColors.resolveColor(color, true)
                }
                owner.updateTextStyle()
            }
        }
        return Unit
    }
}
