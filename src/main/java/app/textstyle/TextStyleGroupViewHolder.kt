package app.textstyle

import androidx.recyclerview.widget.RecyclerView
import app.editor3.EditorItemAdapter
import app.ui.binding.EffectItemBinding

/**
 * A text style group's tab (EditorItemAdapter's last type): the group's title and its selection
 * indicator in the row's root (binding.rootView).
 */
class TextStyleGroupViewHolder(
    val adapter: EditorItemAdapter,
    val binding: EffectItemBinding,
) : RecyclerView.ViewHolder(binding.rootView)
