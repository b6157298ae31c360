/*
 * Binds one media item to a thumbnail cell: it loads the image or a placeholder chosen by the
 * item's validation result, and it draws the selection radio button. A tap calls onItemClick. A
 * long press calls onSelectClick, but only for supported items, and consumes the event either way.
 * Selection comes from the adapter's selectionMode and selectedItems, so item has to be set before
 * updateSerialNumber shows anything. The radio button moves between translation 0 when hidden and
 * radioButtonHeight when shown.
 */
package app.gallery4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.effects7.ImageLoading
import app.gallery3.MediaSource2
import app.gallery3.ValidationResult
import app.layout.ProgressPanelBinding
import app.ui.ViewAnimations
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class GalleryItemViewHolder(
    val adapter: GalleryAdapter,
    @JvmField
    val binding: ProgressPanelBinding,
    private val supportsMultipleChoice: Boolean,
    val onSelectClick: (resource: MediaSource2) -> Unit,
    @JvmField val onItemClick: (resource: MediaSource2) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    @JvmField
    var item: MediaSource2? = null

    /**
     * This is the radio button's translationY while it is shown; it rests at 0 while hidden.
     */
    private val radioButtonHeight = binding.root.context.resources.getDimension(R.dimen.gallery_radio_button_height)

    init {
        (binding.footerView as RadioButtonWithNumber).supportsMultipleChoiceMode = supportsMultipleChoice

        AppHelpers.setOnClickListener(binding.root) { item?.let(onItemClick) }

        binding.root.setOnLongClickListener {
            if (item?.isSupported == true) {
                onSelectClick(item ?: return@setOnLongClickListener false)
            }
            // Returning true consumes the long press even for unsupported items.
            true
        }
    }

    fun bind(item: MediaSource2) {
        this.item = item

        when (item.format) {

            // Only VALID_FILE loads the real image and shows iconView. The null, EMPTY and other
            // results set a fixed drawable and hide iconView.
            ValidationResult.VALID_FILE -> {
                // Flags 8, 0x80 and 0x100: error image and callbacks at their defaults.
                ImageLoading.loadInto(
                    adapter.host,
                    binding.labelView as RoundedImageView,
                    item.sourceUri,
                    R.drawable.bg_image_placeholder_error,
                    null, null, null, 0x188
                )

                binding.iconView.visibility = View.VISIBLE
                val selectionMode = adapter.selectionMode
                animateRadioButton(visible = selectionMode, skipAnimation = true)
                updateSerialNumber()
            }

            null -> {
                (binding.labelView as RoundedImageView).setImageResource(R.drawable.bg_image_placeholder)
                binding.iconView.visibility = View.GONE
            }

            ValidationResult.EMPTY -> {
                binding.iconView.visibility = View.GONE
                (binding.labelView as RoundedImageView).setImageResource(R.drawable.ic_gallery_camera_item)
            }

            else -> {
                binding.iconView.visibility = View.GONE
                (binding.labelView as RoundedImageView).setImageResource(R.drawable.bg_image_placeholder_error)
            }
        }
    }

    /**
     * With skipAnimation the final state is set at once. Otherwise the button slides over 250 ms:
     * showing goes from 0 to radioButtonHeight, and hiding goes from the current translation back
     * to 0, so a button stopped mid-slide returns from where it is. INVISIBLE keeps the button's
     * layout space.
     */
    fun animateRadioButton(visible: Boolean, skipAnimation: Boolean) {
        val view = binding.footerView as RadioButtonWithNumber

        if (skipAnimation) {
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            view.translationY = if (visible) radioButtonHeight else 0f
            return
        }

        if (visible) {
            // Mask 0x20: the default accelerate interpolator.
            ViewAnimations.playSequence(
                arrayOf(ViewAnimations.createTranslationAnimator(view, floatArrayOf(0f, radioButtonHeight))),
                250L,
                { binding.footerView.visibility = View.VISIBLE },
                {},
                {},
                null,
                0x20
            )
        } else {
            ViewAnimations.playSequence(
                arrayOf(ViewAnimations.createTranslationAnimator(view, floatArrayOf(view.translationY, 0f))),
                250L,
                {},
                { binding.footerView.visibility = View.INVISIBLE },
                {},
                null,
                0x20
            )
        }
    }

    fun updateSerialNumber() {
        val selectedResources = adapter.selectedItems
        val currentResource = item ?: return

        // Entries are matched by equality on their resource, not by position.
        val isSelected = selectedResources.any { it.resource == currentResource }
        val view = binding.footerView as RadioButtonWithNumber

        view.animateChecked(isSelected)

        var serialNumber = -1

        // Single choice takes the stored selectedIndex, and multi choice counts the matching
        // entries. For example, selectedIndex 2 shows "2", a resource present 3 times shows
        // serial_x_pattern filled with 3, and 0 or -1 clears the label.
        if (isSelected) {
            if (!supportsMultipleChoice) {
                serialNumber = selectedResources.firstOrNull { it.resource == currentResource }?.selectedIndex ?: -1
            } else {
                serialNumber = selectedResources.filter { it.resource == currentResource }.size
            }
        }

        if (serialNumber <= 0) {
            view.serialNumber = ""
        } else {
            view.serialNumber = (
                if (supportsMultipleChoice) {
                    binding.root.resources.getString(R.string.serial_x_pattern, serialNumber)
                } else {
                    serialNumber.toString()
                }
            )
        }

        // Forces a redraw so the new number is painted.
        view.invalidate()
    }
}
