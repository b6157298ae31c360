/*
 * Drives one of five kinds of editor list row from a single RecyclerView adapter, fixed by the
 * itemType given at construction: tool rows from FrameParams, language rows from ItemModel, colour
 * swatches, text styles and text-style groups from CheckableData. The same itemType picks the diff
 * callback handed to ItemListAdapter, the layout inflated in onCreateViewHolder, and the casts and
 * view setup in both onBindViewHolder overloads, so these switches must stay in step. Each holder
 * is built with a reference to this adapter. Each full bind attaches a click listener built from
 * that adapter and the row's item. The payload overload refreshes only a selection or enabled
 * state when the first payload is true, and does a full bind when no payload is given.
 */
package app.editor3

import androidx.core.content.ContextCompat
import app.crypto.legacy.ErrorReporter
import app.crypto.legacy.ErrorReporter2
import app.editor.MultiActionClickListener
import app.editor3.ClickHandler as EditorClickListener
import app.editor7.EditorLambda2
import app.editor7.TextColorViewHolder
import app.gallery3.CheckableData
import app.language.LanguageItemHolder
import app.layout.TwoViewBinding
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle
import app.stories.FrameParams
import app.stories.TextStyle
import app.tasks.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.text2.TextStyleType
import app.textstyle.TextStyleGroupViewHolder
import app.textstyle.TextStyleViewHolder
import app.ui.binding.EffectItemBinding
import captions.ItemModel
import com.fenriro.sdk.veui.ui.widget.CheckableColorView as ColorView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class EditorItemAdapter(
    val itemType: Int,
    @JvmField
    val onItemClick: (Any) -> Unit,
) : ItemListAdapter(
    when (itemType) {
        /**
         * The number passed to each callback selects its comparison branch. Type 1 uses
         * ItemDiffCallback branch 7, which compares languages by identity and gives payload true
         * on a checked change. Type 2 uses branch 21, which compares the colour resource as an
         * Int. Types 3 and 4 use the gallery package's callback, and type 0 and any unlisted type
         * use branch 0, which compares FrameParams height and reports an isLocked change as true.
         */
        1 -> ItemDiffCallback(7)
        2 -> ItemDiffCallback(21)
        3 -> app.gallery.ItemDiffCallback(7)
        4 -> app.gallery.ItemDiffCallback(8)
        else -> ItemDiffCallback(0)
    },
) {

    // Returns null only after ErrorReporter.raise has been called for a layout that lacks a
    // required child view. Each layout root is cast to the container type the binding expects, so
    // a layout whose root differs throws ClassCastException.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder? {
        when (itemType) {
            0 -> {
                val binding = EffectItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                )
                return ContainerViewHolder(this, binding)
            }
            1 -> {
                val view = AssetPathUtils.inflate(parent, R.layout.captions_language_list_item, parent, false)
                // The language row needs both a check box and a text view. missingId is advanced
                // as each one is found, so the error names the first one absent: a layout with
                // checkBox but no languageTV reports languageTV.
                var missingId = R.id.checkBox
                val checkBox = AppHelpers.findChildViewById(R.id.checkBox, view) as CheckBox?
                if (checkBox != null) {
                    missingId = R.id.languageTV
                    val languageView = AppHelpers.findChildViewById(R.id.languageTV, view) as TextView?
                    if (languageView != null) {
                        val layout = view as ConstraintLayout
                        // The check box fills the widget slot and the language text view fills the
                        // label slot read in onBindViewHolder.
                        val binding = EffectItemBinding(layout, checkBox, languageView)
                        return LanguageItemHolder(this, binding)
                    }
                }
                // Reached when either lookup failed. missingId still holds the id that was being
                // searched for.
                ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }
            2 -> {
                // Swatch rows need only the colour view, so there is no missingId to track.
                val view = AssetPathUtils.inflate(parent, R.layout.item_editor_text_color, parent, false)
                val colorView = AppHelpers.findChildViewById(R.id.colorView, view) as ColorView?
                if (colorView != null) {
                    val layout = view as FrameLayout
                    val binding = TwoViewBinding(layout, colorView)
                    return TextColorViewHolder(this, binding)
                }
                ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(R.id.colorView))
                return null
            }
            3 -> {
                val view = AssetPathUtils.inflate(parent, R.layout.item_text_style, parent, false)
                val imageView = AppHelpers.findChildViewById(R.id.image, view) as ImageView?
                if (imageView != null) {
                    val layout = view as FrameLayout
                    val binding = TwoViewBinding(layout, imageView)
                    return TextStyleViewHolder(this, binding)
                }
                ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(R.id.image))
                return null
            }
            else -> {
                // Serves itemType 4 and any value without its own branch.
                val view = AssetPathUtils.inflate(parent, R.layout.item_text_style_group, parent, false)
                // Tracked the same way as the language row: a found indicator but a missing text
                // view reports the text id.
                var missingId = R.id.selectionIndicator
                // The indicator is not cast, so any view type is accepted; bind only toggles its
                // visibility.
                val selectionIndicator = AppHelpers.findChildViewById(R.id.selectionIndicator, view)
                if (selectionIndicator != null) {
                    missingId = R.id.text
                    val textView = AppHelpers.findChildViewById(R.id.text, view) as TextView?
                    if (textView != null) {
                        val layout = view as FrameLayout
                        val binding = EffectItemBinding(layout, selectionIndicator, textView)
                        return TextStyleGroupViewHolder(this, binding)
                    }
                }
                ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }
        }
    }

    // Full bind: casts the holder and item to the types created for itemType, sets every shown
    // field and attaches a fresh click listener. The payload overload falls back to this when it
    // gets no payload.
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        when (itemType) {
            0 -> {
                holder as ContainerViewHolder
                // getItem and this cast throw if the list holds another type for this itemType.
                val item = getItem(position) as FrameParams
                val binding = holder.binding
                val adapter = holder.owner
                (binding.widget as ImageView).setImageResource(item.icon)
                val label = binding.label as TextView
                label.setText(item.height)
                val root: View = binding.root as RelativeLayout
                label.setTextColor(ContextCompat.getColor(root.context, item.titleColor))
                // The icon and label are enabled exactly when the item's isLocked is true. The
                // payload bind repeats these two assignments, so a lock change can be shown
                // without rebinding the whole row.
                val enabled = item.isLocked
                (binding.widget as ImageView).isEnabled = enabled
                (binding.label as TextView).isEnabled = enabled
                // The listener is given the binding, the adapter, the item and 0. It is rebuilt on
                // every bind, so it holds the item currently at this position.
                root.setOnClickListener(EditorClickListener(binding, adapter, item, 0))
            }
            1 -> {
                holder as LanguageItemHolder
                val item = getItem(position) as ItemModel
                val binding = holder.binding
                val adapter = holder.adapter
                (binding.label as TextView).setText(item.language.name)
                val checked = item.checked
                val label = binding.label as TextView
                // A checked language gets the neutralLight colour and an unchecked one gets
                // neutralLightOpacity50. The check box mirrors the same flag.
                val color = if (checked) {
                    label.context.getColor(R.color.neutralLight)
                } else {
                    label.context.getColor(R.color.neutralLightOpacity50)
                }
                label.setTextColor(color)
                (binding.widget as CheckBox).isChecked = checked
                (binding.root as ConstraintLayout).setOnClickListener(MultiActionClickListener(3, adapter, item))
            }
            2 -> {
                holder as TextColorViewHolder
                val item = differ.currentList[position] as CheckableData<*>
                val binding = holder.binding
                val adapter = holder.adapter
                val colorView = binding.secondaryView as ColorView
                val root: View = binding.primaryView as FrameLayout
                // The item's data is a colour resource id: it is converted to Int and resolved
                // against the row's context before being set on the swatch. Data that is not a
                // Number throws at the cast.
                colorView.color = root.context.getColor((item.data as Number).toInt())
                AppHelpers.setOnClickListener(root, EditorLambda2(0, adapter, item))
                // Selection is drawn by the holder's showSelection, which the payload bind also
                // calls on its own.
                holder.showSelection(item.checked)
            }
            3 -> {
                holder as TextStyleViewHolder
                val item = getItem(position) as CheckableData<*>
                val binding = holder.binding
                val adapter = holder.adapter
                val textStyle = item.data as BaseTextStyle
                // DEFAULT is matched with equals and shown with the ic_textstyle_none drawable.
                // Any other style must be a TextStyle to supply its preview icon.
                if (textStyle == DefaultTextStyle.DEFAULT) {
                    (binding.primaryView as ImageView).setImageResource(R.drawable.ic_textstyle_none)
                } else {
                    if (textStyle !is TextStyle) {
                        // For a style of any other kind, the error is reported and the method
                        // returns before the activation state and click listener are set for that
                        // row.
                        ErrorReporter2.raise()
                        return
                    }
                    (binding.primaryView as ImageView).setImageResource(textStyle.iconRes)
                }
                val checked = item.checked
                (binding.secondaryView as FrameLayout).isActivated = checked
                (binding.secondaryView as FrameLayout).setOnClickListener(MultiActionClickListener(17, adapter, item))
            }
            else -> {
                holder as TextStyleGroupViewHolder
                val item = getItem(position) as CheckableData<*>
                val binding = holder.binding
                val adapter = holder.adapter
                (binding.label as TextView).setText((item.data as TextStyleType).title)
                val checked = item.checked
                (binding.label as TextView).isSelected = checked
                // The selection indicator is visible only for the checked group and is GONE
                // otherwise, so it takes no layout space. The label's selected state follows the
                // same flag.
                binding.widget.visibility = if (checked) View.VISIBLE else View.GONE
                (binding.root as FrameLayout).setOnClickListener(MultiActionClickListener(18, adapter, item))
            }
        }
    }

    // An empty payload list means a full bind. Otherwise only payloads[0] is read, and only the
    // Boolean true triggers a refresh; any other first payload leaves the row unchanged. Type 1
    // and unlisted types go straight to ItemListAdapter's version.
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        when (itemType) {
            0 -> {
                holder as ContainerViewHolder
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    // This is true only for a Boolean true payload, which branch 0 of
                    // ItemDiffCallback returns when isLocked differs.
                    val isLocked = payloads[0] == true
                    if (isLocked) {
                        // isLocked is read from the current item rather than from the payload, so
                        // the views match the new state.
                        val enabled = (getItem(position) as FrameParams).isLocked
                        val binding = holder.binding
                        (binding.widget as ImageView).isEnabled = enabled
                        (binding.label as TextView).isEnabled = enabled
                    }
                }
            }
            2 -> {
                holder as TextColorViewHolder
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    val isChecked = payloads[0] == true
                    // Redraws only the selection, from the item's current checked flag.
                    if (isChecked) holder.showSelection((getItem(position) as CheckableData<*>).checked)
                }
            }
            3 -> {
                holder as TextStyleViewHolder
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    val isChecked = payloads[0] == true
                    if (isChecked) {
                        val checked = (getItem(position) as CheckableData<*>).checked
                        (holder.binding.secondaryView as FrameLayout).isActivated = checked
                    }
                }
            }
            // Type 4 has an explicit branch here, while onCreateViewHolder and the full bind reach
            // it through else.
            4 -> {
                holder as TextStyleGroupViewHolder
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    val isChecked = payloads[0] == true
                    if (isChecked) {
                        val checked = (getItem(position) as CheckableData<*>).checked
                        val binding = holder.binding
                        (binding.label as TextView).isSelected = checked
                        // Mirrors the full bind's selected state and indicator visibility, without
                        // touching the title.
                        binding.widget.visibility = if (checked) View.VISIBLE else View.GONE
                    }
                }
            }
            else -> {
                // Language rows and any unlisted type are handed to ItemListAdapter's payload
                // handling.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }
}

// The rows' bindings under the names this adapter reads: an EffectItemBinding's image (or check
// box, or selection indicator) is its widget and its text its label; a TwoViewBinding's first view
// is the primary one (the swatch's frame, the style's image) and its second the secondary one.
private val EffectItemBinding.root: View get() = rootView
private val EffectItemBinding.widget: View get() = effectActionImage
/**
 * label is typed Any, so every use casts it to TextView.
 */
private val EffectItemBinding.label: Any get() = effectActionText
private val TwoViewBinding.primaryView: View get() = firstView
private val TwoViewBinding.secondaryView: View get() = secondView
// A tool row's icon is its FrameParams width and its title colour its depth (CaptionAction's colorRes).
private val FrameParams.icon: Int get() = width
private val FrameParams.titleColor: Int get() = depth
// A language row is checked when its ItemModel is the selected language.
private val ItemModel.checked: Boolean get() = isSelected

// A caption style's icon: the preview drawable it is built with (CaptionsViewModel passes
// TextStyleInfo's drawable as textStylePreview).
private val TextStyle.iconRes: Int get() = textStylePreview
