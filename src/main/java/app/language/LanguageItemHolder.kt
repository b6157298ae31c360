package app.language

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.editor3.EditorItemAdapter
import app.ui.binding.EffectItemBinding

/**
 * A row of the captions' language list (EditorItemAdapter, item type 1): its binding holds the
 * check box and the language's name over a ConstraintLayout root; [adapter] takes the row's clicks.
 */
class LanguageItemHolder(
    val adapter: EditorItemAdapter,
    val binding: EffectItemBinding,
) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout)
