/*
 * Feeds a RecyclerView with action buttons, one per ActionUiItem whose data is an EffectCategory.
 * onCreateViewHolder inflates the button layout and checks that the icon, indicator and label
 * children exist. It can also resize the root width and a square icon from buttonSize.
 * onBindViewHolder paints each row from its item: activated state and icon tint come from checked,
 * separator visibility from effectApplied, and icon and label from the category. Taps go through
 * the holder's adapter reference to onSelect, and list updates are diffed by the ItemDiffCallback.
 */
package app.editor.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.editor3.ItemDiffCallback
import app.mirefen.ActionUiItem
import app.mirefen.EffectCategory
import app.layout.OverlayBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils

/**
 * Default for onClick: it accepts any item and does nothing, so callers may leave out the handler.
 */
private object NoOpClick : (ActionUiItem) -> Unit {
    override fun invoke(item: ActionUiItem) {}
}

internal class ActionButtonAdapter(
    @JvmField
    val context: Context,
    private val showIndicator: Boolean = false,
    private val buttonSize: ItemSizeParams? = null,
    private val onClick: (ActionUiItem) -> Unit = NoOpClick,
    private val onSelect: (ActionUiItem) -> Unit,
) : ListAdapter<ActionUiItem, TransitionEffectViewHolder>(ItemDiffCallback(17) as DiffUtil.ItemCallback<ActionUiItem>) {

    /**
     * Both tints are read from resources on first use and then cached. LazyThreadSafetyMode.NONE
     * skips locking, which suits reads made from onBindViewHolder on the UI thread.
     */
    val selectedTint by lazy(LazyThreadSafetyMode.NONE) { context.getColor(R.color.photo_editor_action_button_tint) }
    val defaultTint by lazy(LazyThreadSafetyMode.NONE) { context.getColor(R.color.photo_editor_action_button_base) }

    override fun onBindViewHolder(holder: TransitionEffectViewHolder, position: Int) {
        val item = getItem(position)

        val binding = holder.binding
        val adapter = holder.adapter

        // Both branches must set isActivated because a recycled view keeps the previous item's
        // state.
        if (item.checked) {
            binding.rootLayout.isActivated = true

        } else {
            binding.rootLayout.isActivated = false
        }
        val hasAppliedEffect = item.effectApplied
        // INVISIBLE rather than GONE keeps the separator's space, so the row does not shift when
        // effectApplied changes.
        holder.binding.separatorView.visibility = if(hasAppliedEffect) View.VISIBLE else View.INVISIBLE
        // item.data must be an EffectCategory; any other type throws ClassCastException here.
        val industrial = item.data as EffectCategory
        binding.iconView.setImageResource(industrial.iconResId)
        binding.iconView.isActivated = item.checked
        binding.iconView.imageTintList = ColorStateList.valueOf(
            if (item.checked) adapter.selectedTint.toInt() else adapter.defaultTint.toInt()
        )
        binding.labelText.text = binding.rootLayout.context.getString(industrial.labelResId)

        // The listener is replaced on every bind, so a recycled view reports its current item and
        // not an earlier one.
        AppHelpers.setOnClickListener(binding.rootLayout) {
            adapter.onSelect(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionEffectViewHolder {
        val view = AssetPathUtils.inflate(parent, R.layout.item_photo_editor_action_button, parent, false)
        // ID reported when a required child view is missing from the layout
        var missingId = R.id.imageView
        val imageView = AppHelpers.findChildViewById(R.id.imageView, view) as ImageView?
        if (imageView != null) {
            missingId = R.id.indicatorView
            val indicatorView = AppHelpers.findChildViewById(R.id.indicatorView, view)
            if (indicatorView != null) {
                missingId = R.id.textView
                val textView = AppHelpers.findChildViewById(R.id.textView, view) as AppCompatTextView?
                if (textView != null) {
                    val fieldHolder = OverlayBinding(view as ConstraintLayout, imageView, indicatorView, textView)

                    // Without buttonSize the layout's own dimensions stay. With it, the root gets
                    // itemWidth and the icon becomes imageSize by imageSize.
                    if (buttonSize != null) {
                        val rootLayoutParams = fieldHolder.rootLayout.layoutParams
                        rootLayoutParams.width = buttonSize.itemWidth
                        fieldHolder.rootLayout.layoutParams = rootLayoutParams

                        val iconView = fieldHolder.iconView
                        val iconLayoutParams = iconView.layoutParams
                        iconLayoutParams.width = buttonSize.imageSize
                        iconLayoutParams.height = buttonSize.imageSize
                        iconView.layoutParams = iconLayoutParams
                    }

                    return TransitionEffectViewHolder(this, fieldHolder)
                }
            }
        }
        // missingId holds the ID of the first child not found. For example, if imageView is
        // present but indicatorView is absent, the message names indicatorView.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
