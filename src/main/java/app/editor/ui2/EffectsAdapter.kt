/*
 * Feeds a RecyclerView with effect tiles, one per ActionUiItem whose data is a
 * PhotoEditorActionEffect. onCreateViewHolder inflates item_effect and fails at once if the image
 * or text child is absent. A full bind calls holder.bind and then sets the name, the icon and an
 * alpha based on availability. A bind with a payload only reruns holder.bind.
 */
package app.editor.ui2

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.editor3.ItemDiffCallback
import app.mirefen.ActionUiItem
import app.mirefen.PhotoEditorActionEffect
import app.ui.binding.EffectItemBinding
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils

internal class EffectsAdapter(
    @JvmField
    val selectedId: Int?,
    val onItemClick: (ActionUiItem) -> Unit,
) : ListAdapter<ActionUiItem, EffectItemViewHolder>(ItemDiffCallback(16) as DiffUtil.ItemCallback<ActionUiItem>) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectItemViewHolder {
        val view = AssetPathUtils.inflate(parent, R.layout.item_effect, parent, false)
        // ID reported when a required child view is missing from the layout
        var missingId = R.id.imageView
        val imageView = AppHelpers.findChildViewById(R.id.imageView, view) as RoundedImageView?
        if (imageView != null) {
            missingId = R.id.textView
            val textView = AppHelpers.findChildViewById(R.id.textView, view) as TextView?
            if (textView != null) {
                val fieldHolder = EffectItemBinding(view as ConstraintLayout, imageView, textView)
                return EffectItemViewHolder(this, fieldHolder)
            }
        }
        // missingId names the first absent child, for example textView when the image was found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: EffectItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        val textView = holder.binding.effectActionText as TextView
        val imageView = holder.binding.effectActionImage as RoundedImageView

        // item.data must be a PhotoEditorActionEffect, or this cast throws ClassCastException.
        val colorData = item.data as PhotoEditorActionEffect

        textView.text = colorData.name
        imageView.setImageResource(colorData.iconResId)
        // Unavailable items are dimmed to half opacity; available ones are drawn fully opaque.
        imageView.alpha = if (item.available) 1F else 0.5F
    }

    /**
     * Only the first payload is read. If it is Boolean true, holder.bind reruns without touching
     * text, icon or alpha. False or any other type leaves the row unchanged. An empty list falls
     * through to the full bind.
     */
    override fun onBindViewHolder(
        holder: EffectItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val hasPurchase = payloads.firstOrNull() as? Boolean
            if (hasPurchase == true) {
                val item = getItem(position)
                holder.bind(item)
            }
        }
    }
}
