/*
 * A list adapter showing effects as checkable preview tiles; items are CheckableEffect values, and
 * their ids come from hash codes. Each holder is inflated from layoutResId and given the adapter's
 * listener and active item as they are at that moment, so both should be set before holders are
 * created. Binding picks a preview image, a fallback icon or a plain background, and shows titles
 * by showTitle. It shows download controls only for effects whose uri is a network URL.
 */
package app.editor7

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import app.effects7.ImageLoading
import effects2.TimelineItem
import app.tasks.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.circliva.circliva.R
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 *  Adapter for filters/effects recycler view
 */

class EffectsAdapter(
    val layoutResId: Int,
    val showTitle: Boolean,
) : ItemListAdapter(ApiHolder.DIFF_CALLBACK) {

    init {
        // Stable ids let the list keep item views across updates; the ids come from getItemId
        // below.
        setHasStableIds(true)
    }

    @JvmField
    var host: EffectsListener? = null
    var imageLoader: ImageLoading? = null

    /** The previews' loader as the effects sheet's opener sets it. */
    var imageLoading: ImageLoading?
        get() = imageLoader
        set(value) {
            imageLoader = value
        }
    var activeItem: TimelineItem? = null

    /** host under the name the effects sheet and its openers set and read it by. */
    var listener: EffectsListener?
        get() = host
        set(value) {
            host = value
        }

    /** The timeline item the sheet edits (activeItem), as the effects sheet sets it before its holders are made. */
    var selectedEffect: TimelineItem?
        get() = activeItem
        set(value) {
            activeItem = value
        }

    /** Shows [effects]; [onCommitted] runs once they are on screen (the sheet's scroll to the checked one). */
    fun setEffects(effects: List<*>?, onCommitted: () -> Any?) = submitList(effects, Runnable { onCommitted() })

    @Suppress("UNCHECKED_CAST")
    override fun getItem(position: Int): CheckableEffect = super.getItem(position) as CheckableEffect

    fun findSelectedEffect(): CheckableEffect? {
        // Returns the first checked effect in the current list, or null when none is checked or
        // the list is empty.
        return (currentList as List<CheckableEffect>).find { it.checked }
    }

    /**
     * The id is the item's hashCode, so items whose hash codes are equal share an id.
     */
    override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vh = holder as EffectViewHolder
        val item = getItem(position)
        val adapter = vh.owner
        val effectView = vh.effectView
        val itemView = vh.itemView
        // bind effect
        itemView.tag = item
        val effect = item.effect
        val preview = effect.previewUri ?: Uri.EMPTY
        val imageView = itemView.findViewById<BorderedImageView>(R.id.effectImageView)
        val downloadButton = itemView.findViewById<ImageView>(R.id.effectDownloadBtn)
        downloadButton.setImageResource(R.drawable.ic_download_btn)
        // An empty or missing preview uri falls back to the effect's icon resource, centered, or
        // to the plain background when there is no icon. Any other uri is loaded through the image
        // loader with placeholder and error drawables, and nothing loads when no loader is set.
        if (preview == Uri.EMPTY) {
            val icon = effect.iconRes
            if (icon == null) {
                imageView.setImageResource(R.drawable.bg_effect_v2_normal)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(icon)
            }
        } else {
            adapter.imageLoader?.loadImage(
                imageView,
                preview,
                R.drawable.bg_effect_placeholder,
                R.drawable.bg_effect_error
            )
        }
        effectView.titleView.visibility = if (adapter.showTitle) View.VISIBLE else View.GONE
        effectView.effect = item
        effectView.animateScale()
        val uri = effect.effectUri
        val isDownloading = effect.isDownloading
        // Download controls only apply to remote effects
        if (URLUtil.isNetworkUrl(uri.toString())) {
            itemView.findViewById<CircularProgressIndicator>(R.id.downloadingAnimationView).visibility =
                if (isDownloading) View.VISIBLE else View.GONE
            downloadButton.visibility = if (isDownloading) View.GONE else View.VISIBLE
            return
        }
        downloadButton.visibility = View.GONE
        itemView.findViewById<CircularProgressIndicator>(R.id.downloadingAnimationView).visibility = View.GONE
    }

    /**
     * Holders take host and activeItem as they are now; later changes do not reach holders already
     * made.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        return EffectViewHolder(
            this,
            LayoutInflater.from(context).inflate(layoutResId, parent, false),
            host,
            activeItem
        )
    }

}
