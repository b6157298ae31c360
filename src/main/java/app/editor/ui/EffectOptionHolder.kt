package app.editor.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EffectItemBinding

/** A row of EffectOptionAdapter's icon list: the effect's icon and title, bound from [binding]. */
class EffectOptionHolder(
    @JvmField val adapter: EffectOptionAdapter,
    @JvmField val binding: EffectItemBinding,
) : RecyclerView.ViewHolder(binding.rootView)
