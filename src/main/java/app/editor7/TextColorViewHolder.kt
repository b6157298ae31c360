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
