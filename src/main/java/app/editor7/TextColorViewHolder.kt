package app.editor7

import android.widget.FrameLayout
import app.editor3.EditorItemAdapter
import app.layout.TwoViewBinding
import com.fenriro.sdk.veui.ui.widget.CheckableColorView as ColorView
import com.circliva.circliva.R

class TextColorViewHolder(
    val listener: EditorItemAdapter,
    val binding: TwoViewBinding
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.firstView as FrameLayout) {

    /** The adapter's name for [listener]: the swatch's click hands the item to it. */
    val adapter: EditorItemAdapter get() = listener

    /** EditorItemAdapter's name for [updateSize]: a checked colour shows as the larger swatch. */
    fun showSelection(checked: Boolean) = updateSize(checked)

    /**
     * Width and height take the same value, so the swatch stays square in both states; the
     * dimension is truncated to whole pixels.
     */
    fun updateSize(isSelected: Boolean) {
        val colorView = binding.secondView as ColorView
        val context = colorView.context
        val dimenSize =
            if (isSelected) context.resources.getDimension(
                R.dimen.text_color_size_selected
            ).toInt() else context.resources.getDimension(R.dimen.text_color_size_unselected)
                .toInt()
        // Assigning layoutParams back to the view, not just changing them, makes it lay out again
        // at the new size.
        colorView.layoutParams = colorView.layoutParams.apply {
            height = dimenSize
            width = dimenSize
        }
    }

}
