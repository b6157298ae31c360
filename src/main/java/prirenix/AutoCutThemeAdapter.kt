/*
 * Shows clipping themes as checkable cards. A full bind loads each theme's cover, sets its name
 * and hands the checkable item to the holder, while a payload update can redo only that holder
 * step.
 */
package prirenix

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.prirenix.ClippingTheme
import app.effects7.ImageLoading
import app.gallery3.CheckableData
import app.tasks.ItemListAdapter
import app.editor3.ItemDiffCallback
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.EffectItemBinding
import app.flow.CallbackAdapter
import app.crypto.legacy.ErrorReporter as NullChecks
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils

class AutoCutThemeAdapter(val themeSource: CallbackAdapter?,
                          val imageLoader: ImageLoading
) : ItemListAdapter(
    ItemDiffCallback(5)
) {

    /**
     * The unchecked cast requires the submitted list to hold CheckableData of ClippingTheme. The
     * loader is taken from the adapter that created the holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as ImageItemViewHolder
        val item = getItem(position) as CheckableData<ClippingTheme>
        val imageLoading = holder.adapter.imageLoader
        val binding = holder.binding
        val theme = item.data
        // Flags 0x84: no placeholder, the loader's default timeout.
        ImageLoading.loadWithOptions(
            imageLoading,
            binding.effectActionImage as ImageView,
            Uri.parse(theme.trackImg),
            null,
            R.drawable.auto_cut_theme_cover,
            binding.rootView.resources.getDimensionPixelSize(R.dimen.auto_cut_image_corner_radius),
            0,
            0x84,
        )
        (binding.effectActionText as TextView).text = theme.trackName
        holder.bind(item)
    }

    /**
     * An empty payload list means a full bind. Otherwise only entry 0 is read, and only the
     * Boolean true reruns holder.bind with the current item, leaving the cover and title
     * untouched.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as ImageItemViewHolder
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (payloads[0] == true) {
            holder.bind(getItem(position) as CheckableData<ClippingTheme>)
        }
    }

    /**
     * Looks up the image first and then the title, so missingId names whichever lookup failed
     * first. The root must be a LinearLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AssetPathUtils.inflate(parent, R.layout.item_autocut_theme, parent, false)
        var missingId = R.id.autocutThemeImage
        val autocutThemeImage = AppHelpers.findChildViewById(R.id.autocutThemeImage, view) as BorderedImageView?
        if (autocutThemeImage != null) {
            missingId = R.id.themeTitle
            val themeTitle = AppHelpers.findChildViewById(R.id.themeTitle, view) as TextView?
            if (themeTitle != null) {
                val root = view as LinearLayout
                return ImageItemViewHolder(this, EffectItemBinding(root, autocutThemeImage, themeTitle))
            }
        }
        NullChecks.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
