/*
 * Shows media items as thumbnail cells in a RecyclerView, diffing each submitted list and giving
 * every cell a stable id built from its item's UUID. onCreateViewHolder inflates the cell, looks
 * up its five required child views, and wraps them in a binding and a view holder; if a view is
 * missing, a failure report names it. A full bind sets the overlay, the duration label and the
 * radio button from the item. A partial bind with payloads refreshes only the serial number or the
 * bound media. The view holders read selectionMode and selectedItems as shared state when they
 * draw selection.
 */
package app.gallery4

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.crypto.legacy.ErrorReporter
import app.effects7.ImageLoading
import app.gallery3.DurationFormatter
import app.gallery3.ImageGalleryResource
import app.gallery3.MediaSource2
import app.layout.ProgressPanelBinding
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import gallery.VideoGalleryResource
import unnamed.AssetPathUtils

class GalleryAdapter(
    val host: ImageLoading,
    val durationFormatter: DurationFormatter,
    var supportsMultiChoice: Boolean,
    val onItemClick: (MediaSource2) -> Unit,
    val onLongClick: (MediaSource2) -> Unit
) : ListAdapter<MediaSource2, GalleryItemViewHolder>(
    // The gallery's diff callback (kind 6) compares MediaSource2 items, typed Any as every ItemDiffCallback.
    ThumbnailDiffHolder.thumbnailDiffCallback as DiffUtil.ItemCallback<MediaSource2>
) {

    /**
     * Each holder reads this at bind time to show or hide its radio button without animation;
     * changing it does not rebind any cell by itself.
     */
    var selectionMode = false
    /**
     * Holders search this list to decide whether a cell is checked and which number its radio
     * button shows.
     */
    val selectedItems = ArrayList<SelectedGalleryResource>()

    init {
        // Stable ids let RecyclerView keep a cell's identity across list updates; the ids come
        // from getItemId.
        setHasStableIds(true)
    }

    private fun bindItem(holder: GalleryItemViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // The item is stored before binding so the holder's click listeners act on this item.
        holder.item = item

        val binding = holder.binding

        // Non-video items show the overlay; its tint is lighter (black_a30) for supported items
        // and darker (black_a70) for unsupported ones.
        binding.secondaryView.visibility = if (!item.isVideo) View.VISIBLE else View.GONE
        binding.secondaryView.setBackgroundResource(if (item.isSupported) R.color.black_a30 else R.color.black_a70)

        // Only the image kinds hide the title and only videos show their formatted duration; any
        // other MediaSource2 kind leaves the title as the recycled cell had it.
        when (item) {
            is ImageGalleryResource, is gallery.ImageGalleryResource -> {
                binding.titleText.visibility = View.GONE
            }

            is VideoGalleryResource -> {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = DurationFormatter.formatDuration(durationFormatter, item.durationMs)
            }
        }

        holder.bind(item)
        // skipAnimation is set so a freshly bound or recycled cell jumps straight to the current
        // selection mode instead of replaying the slide.
        holder.animateRadioButton(selectionMode, skipAnimation = true)
    }

    override fun getItemId(position: Int): Long {
        val resource = getItem(position) ?: return RecyclerView.NO_ID
        val uuid = resource.sourceId.uuid
        // Folds the 128-bit UUID into 64 bits by XOR of its halves; for example, halves 0x5 and
        // 0x3 give the id 0x6.
        return (uuid.mostSignificantBits xor uuid.leastSignificantBits)
    }

    override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int, payloads: List<Any>) {
        when {
            // With no payloads the full bind runs. An Int payload of 1 refreshes only the serial
            // number, a MediaSource2 payload rebinds that media, and any other payload is ignored.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> payloads.forEach { payload ->
                when (payload) {
                    is Int -> if (payload == 1) holder.updateSerialNumber()
                    is MediaSource2 -> holder.bind(payload)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryItemViewHolder {
        val view = AssetPathUtils.inflateLayout(parent, R.layout.item_gallery_thumbnail, parent, false)
        // Tracks the view currently being looked up, so the failure report names the first one
        // that is absent; for example, a missing radio button container reports
        // selectRadioBtnContainer.
        var missingId = R.id.availabilityOverlayView
        val availabilityOverlayView: View? = AppHelpers.findChildViewById(R.id.availabilityOverlayView, view)
        if (availabilityOverlayView != null) {
            missingId = R.id.durationLabelView
            val durationLabelView = AppHelpers.findChildViewById(R.id.durationLabelView, view) as TextView?
            if (durationLabelView != null) {
                missingId = R.id.selectRadioBtn
                val selectRadioBtn = AppHelpers.findChildViewById(R.id.selectRadioBtn, view) as RadioButtonWithNumber?
                if (selectRadioBtn != null) {
                    missingId = R.id.selectRadioBtnContainer
                    val selectRadioBtnContainer = AppHelpers.findChildViewById(R.id.selectRadioBtnContainer, view) as FrameLayout?
                    if (selectRadioBtnContainer != null) {
                        missingId = R.id.thumbnailImageView
                        val thumbnailImageView = AppHelpers.findChildViewById(R.id.thumbnailImageView, view) as RoundedImageView?
                        if (thumbnailImageView != null) {
                            val binding = ProgressPanelBinding(
                                view as ConstraintLayout,
                                availabilityOverlayView,
                                durationLabelView,
                                selectRadioBtn,
                                selectRadioBtnContainer,
                                thumbnailImageView
                            )
                            // The holder captures supportsMultiChoice when it is created, so
                            // changing that var later affects only cells created afterwards.
                            return GalleryItemViewHolder(
                                this,
                                binding,
                                supportsMultiChoice,
                                { onItemClick(it) },
                                { onLongClick(it) }
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; the function has no return after
        // this call.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
