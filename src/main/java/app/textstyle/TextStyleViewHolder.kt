package app.textstyle

import androidx.recyclerview.widget.RecyclerView
import app.editor3.EditorItemAdapter
import app.layout.TwoViewBinding

/**
 * A text style's cell in the style grid (EditorItemAdapter's type 3): the style's icon
 * (binding.firstView) in its frame (binding.secondView, the cell's root, activated when checked).
 */
class TextStyleViewHolder(
    val adapter: EditorItemAdapter,
    val binding: TwoViewBinding,
) : RecyclerView.ViewHolder(binding.secondView)
