/*
 * Binds a RecyclerView list in one of two modes fixed at construction: viewType 0 shows effect
 * modes as an icon with a title, and any other value shows font entries as a single text row set
 * in the font's own typeface. Rows arrive as CheckableData through setItems and the adapter's
 * differ, and the checked flag picks the icon, the text colour or the selected state. Taps go
 * through ClickHandler or ItemClickListener, both given this adapter. Font rows can also be
 * refreshed in place through a payload that only reapplies selection.
 */
package app.editor.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.editor3.ClickHandler
import app.editor3.ItemDiffCallback
import app.editor7.ItemClickListener
import app.editor7.TextEffectViewHolder
import app.gallery3.CheckableData
import app.tasks.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.EffectItemBinding
import app.ui.binding2.DualTextBinding
import com.circliva.circliva.R
import font.FontEntry

/**
 * viewType is fixed for the whole adapter rather than per row, and it also picks the diff
 * callback: 1 gets its own ItemDiffCallback argument, and every other value shares the one used by
 * 0.
 */
class EffectOptionAdapter(
    val viewType: Int,
    @JvmField
    val onItemClick: (Any, Any?) -> Unit
) : ItemListAdapter(
    diffCallback = when (viewType) {
        0 -> ItemDiffCallback(12)
        1 -> ItemDiffCallback(22)
        else -> ItemDiffCallback(12)
    }
) {

    /**
     * Shows a new list of rows, under the name the template editor's effect and overlay collectors
     * call: the list goes through the adapter's differ, as setItems does.
     */
    fun refreshItems(items: List<*>?) = setItems(items)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Switches on the adapter's viewType, not the parameter, so every holder from one adapter
        // is the same kind and the casts in onBindViewHolder hold.
        return when (this.viewType) {
            0 -> {
                val binding = EffectItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                EffectOptionHolder(this, binding)
            }
            1 -> {
                val textView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_editor_text_teypeface, parent, false) as TextView
                // The layout's root is cast to TextView, and that one view is passed as both parts
                // of the binding.
                val binding = DualTextBinding(textView, textView)
                TextEffectViewHolder(this, binding)
            }
            else -> {
                val textView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_editor_text_teypeface, parent, false) as TextView
                val binding = DualTextBinding(textView, textView)
                TextEffectViewHolder(this, binding)
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        when (viewType) {
            0 -> {
                val transition = getItem(position) as CheckableData<*>
                val viewHolder = holder as EffectOptionHolder
                val binding = viewHolder.binding
                // A checked row shows iconOverride when it is present and falls back to iconRes;
                // an unchecked row always shows iconRes.
                val icon = if (transition.checked) {
                    (transition.data as EffectMode).iconOverride
                        ?: transition.data.iconRes
                } else (transition.data as EffectMode).iconRes
                // The title dims to neutralLightOpacity50 only for a checked row that has an
                // override icon; a checked row without an override stays white, as does any
                // unchecked row.
                val iconColor = if (transition.checked
                    && transition.data.iconOverride != null
                ) {
                    viewHolder.itemView.context.getColor(
                        R.color.neutralLightOpacity50
                    )
                } else {
                    Color.WHITE
                }
                with(binding) {
                    (effectActionImage as ImageView).setImageResource(icon)
                    (effectActionText as TextView).text = transition.data.title
                    effectActionText.setTextColor(iconColor)
                    // The listener is rebuilt on every bind, so it carries the row's current
                    // CheckableData rather than the one from when the holder was created.
                    rootView.setOnClickListener(
                        ClickHandler(this@EffectOptionAdapter, viewHolder, transition, 1)
                    )
                }
            }
            1 -> {
                (holder as TextEffectViewHolder).apply {
                    // The item data must be a FontEntry here, or the cast below throws.
                    val item = getItem(position) as CheckableData<*>
                    // position is captured at bind time, so it stays current only until the list
                    // changes and the row is rebound.
                    binding.primaryText.setOnClickListener(
                        ItemClickListener(this@EffectOptionAdapter, item, position)
                    )
                    with(binding.secondaryText) {
                        this.typeface = (item.data as FontEntry).typeface
                        text = item.data.name
                    }
                    applySelected(item.checked)
                }
            }
            else -> {
                (holder as TextEffectViewHolder).apply {
                    val item = getItem(position) as CheckableData<*>
                    binding.primaryText.setOnClickListener(
                        ItemClickListener(this@EffectOptionAdapter, item, position)
                    )
                    with(binding.secondaryText) {
                        this.typeface = (item.data as FontEntry).typeface
                        text = item.data.name
                    }
                    applySelected(item.checked)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        when (viewType) {
            0 -> super.onBindViewHolder(holder, position, payloads)
            // Font rows handle payloads here. No payload means a full bind, and a first payload of
            // true only reapplies the checked state, leaving the typeface and listener as they
            // are. Any other payload leaves the row unchanged, while type 0 and every other value
            // defer to the base class.
            1 -> {
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else if (payloads[0] == true) {
                    (holder as TextEffectViewHolder).applySelected((getItem(position) as CheckableData<*>).checked)
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }
}
