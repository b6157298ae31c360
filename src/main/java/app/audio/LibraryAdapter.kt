/*
 * Binds a RecyclerView list in one of two modes fixed by the constructor used: mode 0 shows
 * category tiles from PlaylistItemWrapper entries, mode 1 shows checkable AR effect tiles. Every
 * override branches on mode, and each bind casts the item and the holder to that mode's types, so
 * the list contents must match it. Mode 0 loads a sized cover through ImageLoading or falls back
 * to the drawable kept in layoutRes, and routes row clicks through a SwitchedCallback. Mode 1
 * resolves a preview Uri, animates the tile's scale from its flags, shows download state for
 * network effects and reports stable ids.
 */
package app.audio

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.SwitchedCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.audio.encode.CallbackAdapter
import app.crypto.legacy.ErrorReporter
import app.effects7.ImageLoading
import app.util3.AppUtils
import app.parcel.route.PlaylistItemWrapper
import app.stories.EffectSelectionListener
import app.stories.EffectViewHolder
import app.audio.ItemEquality
import app.ui.binding4.IconTextBinding
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.core.ui.widget.CheckableArEffectView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.io.File
import unnamed.AssetPathUtils as ViewInflater
import app.audio.ItemViewHolder as CategoryViewHolder
import app.editor3.ItemDiffCallback

/** A category row's views: the cover, the name and the row itself. */
private val IconTextBinding.coverView get() = imageView
private val IconTextBinding.nameView get() = textView
private val IconTextBinding.root get() = layout

/**
 * Adapter with two modes.
 *
 * Mode 0 (CategoryItem): binds audio categories/items with cover image + name.
 *   Constructor: (ImageLoading config, CallbackAdapter callback)
 *
 * Mode 1 (EffectItem): binds AR effect thumbnails with download state UI.
 *   Constructor: (int layoutResId)
 */
class LibraryAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {

    /**
     * 0 or 1, set once by the constructor; onCreateViewHolder and onBindViewHolder treat any value
     * but 0 as the effect mode.
     */
    val mode: Int
    // Item layout in mode 1; fallback cover image in mode 0
    val layoutRes: Int
    /**
     * Set only by the mode 0 constructor, so in mode 1 it is null until assigned.
     */
    var config: ImageLoading? = null
    var source: Any? = null   // CallbackAdapter for mode 0; EffectSelectionListener for mode 1

    // --- Mode 0 constructor (CategoryItem) ---
    constructor(config: ImageLoading, callback: CallbackAdapter) : super(ItemEquality.BY_TITLE) {
        this.mode = 0
        this.config = config
        this.layoutRes = R.drawable.bg_v2_artist
        this.source = callback
    }

    // --- Mode 1 constructor (EffectItem) ---
    constructor(effectItemLayoutRes: Int) : super(ItemDiffCallback(28)) {
        this.mode = 1
        this.layoutRes = effectItemLayoutRes
        setHasStableIds(true)
    }

    /**
     * Returns the first item whose checked is true, or null when the list is empty or none matches.
     * Every item is cast to CheckableArEffect, so a mode 0 list throws ClassCastException here.
     */
    fun getSelectedEffect(): CheckableArEffect? {
        for (item in currentList) {
            val effect = item as CheckableArEffect
            if (effect.checked) {
                return effect
            }
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_grid_content_category, parent, false)
                // missingId tracks the view being looked up, so the error names the first one
                // absent: coverView if it is missing, otherwise nameView.
                var missingId = R.id.coverView
                val coverView = AppHelpers.findChildViewById(R.id.coverView, view) as AppCompatImageView?
                if (coverView != null) {
                    missingId = R.id.nameView
                    val nameView = AppHelpers.findChildViewById(R.id.nameView, view) as AppCompatTextView?
                    if (nameView != null) {
                        // The inflated root is cast to ConstraintLayout, so the layout's root view
                        // must be one.
                        val layout = view as ConstraintLayout
                        val binding = IconTextBinding(layout, coverView, nameView)
                        return CategoryViewHolder(this, binding)
                    }
                }
                // raise must never return, since this branch produces no holder of its own.
                ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val context: Context = parent.context
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(layoutRes, parent, false)
                // source is cast to EffectSelectionListener, so in effect mode it must be null or
                // a listener; a CallbackAdapter here would throw.
                return EffectViewHolder(this, view, source as EffectSelectionListener?)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val categoryHolder = holder as CategoryViewHolder
                val entry = currentList[position] as PlaylistItemWrapper
                val binding = categoryHolder.binding
                val adapter = categoryHolder.adapter
                val nameView: TextView = binding.nameView
                val category = entry.item
                nameView.text = category.title
                val coverView: AppCompatImageView = binding.coverView
                val coverUrl = category.imageUrl
                val root: View = binding.root
                val rounding = root.resources
                    .getDimensionPixelSize(R.dimen.music_library_collection_image_rounding)
                // The fallback drawable and the loader come from the adapter stored in the holder
                // when it was created.
                val fallbackRes = adapter.layoutRes
                val uri = AppUtils.buildSizedUri(450, coverUrl)
                // When buildSizedUri yields Uri.EMPTY the fallback drawable is set directly and no
                // load starts; otherwise the load is started with the collection placeholder, the
                // fallback and the rounding in pixels.
                if (uri == Uri.EMPTY) {
                    coverView.setImageResource(fallbackRes)
                } else {
                    ImageLoading.loadWithOptions(
                        adapter.config, coverView, uri, R.drawable.bg_music_library_collection_placeholder,
                        fallbackRes, rounding, 8000, 80
                    )
                }
                // The click listener is reset on every bind so a recycled row reports the entry
                // now at its position.
                AppHelpers.setOnClickListener(root, SwitchedCallback(12, adapter, entry))
            }
            else -> {
                val effectHolder = holder as EffectViewHolder
                val effect = getItem(position) as CheckableArEffect
                val effectView: CheckableArEffectView = effectHolder.effectView
                val itemView = effectHolder.itemView
                // The tag is overwritten on every bind, so it always holds the effect currently
                // shown by this recycled row.
                itemView.tag = effect
                val arEffect: ArEffect = effect.arEffect
                val uri: Uri
                if (URLUtil.isNetworkUrl(arEffect.preview)) {
                    val preview = arEffect.preview
                    uri = if (preview != null) {
                        Uri.parse(preview) ?: Uri.EMPTY
                    } else {
                        Uri.EMPTY
                    }
                } else {
                    val preview = arEffect.preview
                    uri = if (preview != null) {
                        // Type 1000 is a parsable URI, type 1001 a local file path
                        val parsed: Uri? = when (arEffect.typeId) {
                            1000 -> Uri.parse(preview)
                            1001 -> Uri.fromFile(File(preview))
                            else -> Uri.EMPTY
                        }
                        parsed ?: Uri.EMPTY
                    } else {
                        Uri.EMPTY
                    }
                }
                val effectImageView = itemView.findViewById<BorderedImageView>(R.id.effectImageView)
                val progressView = itemView.findViewById<CircularProgressIndicator>(R.id.downloadingAnimationView)
                val downloadButton = itemView.findViewById<ImageView>(R.id.effectDownloadBtn)
                // An empty Uri shows the default effect background at once; a non-empty one is
                // loaded only when the config read through the holder's owner is non-null.
                if (uri == Uri.EMPTY) {
                    effectImageView.setImageResource(R.drawable.bg_effect_normal_new)
                } else {
                    val loader = effectHolder.owner.config
                    if (loader != null) {
                        ImageLoading.loadInto(
                            loader, effectImageView, uri, R.drawable.bg_effect_placeholder, R.drawable.bg_effect_error,
                            null, null, 496
                        )
                    }
                }
                effectView.effect = effect
                val animator: ViewPropertyAnimator = effectImageView.animate()
                // A checked effect that is not downloading gets scale K, everything else scale L
                val scale = if (effectView.effect.checked) {
                    if (!effectView.effect.isDownloading) effectView.selectedScale else effectView.scale
                } else {
                    effectView.scale
                }
                // ViewPropertyAnimator starts from the view's current scale, so a recycled tile
                // animates from its previous scale to the new one over 200 ms rather than jumping.
                animator.scaleX(scale)
                animator.scaleY(scale)
                animator.setDuration(200L)
                animator.start()
                // The progress and download views apply only to effects whose uri is a network
                // URL, and local effects hide both. For network effects exactly one of the two is
                // visible, chosen by isDownloading.
                if (URLUtil.isNetworkUrl(arEffect.uri)) {
                    progressView.visibility = if (effect.isDownloading) View.VISIBLE else View.GONE
                    if (effect.isDownloading) {
                        downloadButton.visibility = View.GONE
                    } else {
                        downloadButton.visibility = View.VISIBLE
                    }
                } else {
                    downloadButton.visibility = View.GONE
                    progressView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only mode 1 reports ids, as the effect's hashCode widened to Long; mode 0 defers to the base
     * class and has stable ids off.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            1 -> (getItem(position) as CheckableArEffect).hashCode().toLong()
            else -> super.getItemId(position)
        }
    }
}
