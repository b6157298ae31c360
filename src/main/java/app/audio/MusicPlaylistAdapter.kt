/*
 * Binds playlist rows from the adapter's differ list. Each row shows the item title and a cover
 * loaded from a size-512 URI, or the placeholder resource when no URI can be built. The row layout
 * gets a click listener built from the adapter and the item. Rows are inflated from
 * item_music_playlist and must contain both coverView and nameView.
 */
package app.audio

import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.SwitchedCallback
import app.crypto.legacy.ErrorReporter
import app.effects7.ImageLoading
import app.parcel.route.PlaylistItemWrapper
import app.tasks.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding4.IconTextBinding
import app.util3.AppUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils

internal class MusicPlaylistAdapter(
    private val imageLoader: ImageLoading,
    private val placeholderRes: Int,
    val onItemClick: Function1<Any?, Any?>
) : ItemListAdapter(ItemEquality.BY_TITLE) {
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vh = holder as ItemViewHolder2
        val item = differ.currentList.get(position) as PlaylistItemWrapper
        val binding = vh.binding
        val adapter = vh.adapter
        binding.textView.setText(item.item.title)
        val imageView = binding.imageView
        val imageUrl = item.item.imageUrl
        val layout = binding.layout
        val radius = layout.getResources().getDimensionPixelSize(R.dimen.music_library_collection_image_rounding)
        val placeholderRes = adapter.placeholderRes
        val uri = AppUtils.buildSizedUri(512, imageUrl)
        // When the built URI equals Uri.EMPTY, the placeholder is set directly and no load starts.
        // Otherwise the loader gets the same placeholder plus the corner radius read from
        // music_library_collection_image_rounding.
        if (uri == Uri.EMPTY) {
            imageView.setImageResource(placeholderRes)
        } else {
            ImageLoading.loadWithOptions(adapter.imageLoader, imageView, uri, null, placeholderRes, radius, 8000, 84)
        }
        AppHelpers.setOnClickListener(layout, SwitchedCallback(13, adapter, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AssetPathUtils.inflate(parent, R.layout.item_music_playlist, parent, false)
        // index tracks the ID being looked for. It starts at coverView and switches to nameView
        // only once the cover is found, so the failure message names the first view that is
        // missing.
        var index = R.id.coverView
        val coverView = AppHelpers.findChildViewById(R.id.coverView, view) as AppCompatImageView?
        if (coverView != null) {
            index = R.id.nameView
            val nameView = AppHelpers.findChildViewById(R.id.nameView, view) as AppCompatTextView?
            if (nameView != null) {
                val binding = IconTextBinding(view as ConstraintLayout, coverView, nameView)
                return ItemViewHolder2(this, binding)
            }
        }
        val missingId = view.getResources().getResourceName(index)
        // A layout without both views is reported and fails, as RecyclerView takes no null holder.
        ErrorReporter.fail("Missing required view with ID: " + missingId)
    }
}
