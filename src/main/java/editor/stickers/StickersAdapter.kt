package editor.stickers

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor3.ClickListener
import app.editor4.DrawableTarget
import app.editor7.EditorLambda2
import app.editor9.Sticker
import app.editor9.StickerEffectCreationParams
import com.bumptech.glide.RequestManager

/** The name ClickListener's kind 12 gives the sticker grid's adapter. */
typealias StickerAdapter = StickersAdapter

/**
 * The sticker sheet's grid: one square cell of [itemSize] px per sticker, showing its animated
 * preview. Once a preview has loaded as a GIF, the cell carries the drawable and the sticker in its
 * tags (DrawableTarget over EditorLambda2 kind 12); a tap hands the sticker's creation params, or
 * null while its preview hasn't loaded, to [callback] (ClickListener kind 12).
 */
class StickersAdapter(
    private val requestManager: RequestManager,
    val callback: (StickerEffectCreationParams?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The cell's width and height in px, set by the sheet from the screen width before the list shows. */
    var itemSize = 0

    var stickers: List<Sticker> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = stickers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = ImageView(parent.context)
        cell.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        cell.scaleType = ImageView.ScaleType.FIT_CENTER
        cell.setOnClickListener(ClickListener(this, 12))
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as ImageView
        val sticker = stickers[position]
        // A recycled cell drops the previous sticker's tags until its own preview has loaded.
        cell.setTag(com.circliva.circliva.R.id.tag_editor_sticker_resource, null)
        cell.setTag(com.circliva.circliva.R.id.tag_editor_sticker_data, null)
        requestManager.load(sticker.previewUrl)
            .listener(DrawableTarget(EditorLambda2(12, cell, StickerSuccess(sticker))))
            .into(cell)
    }
}
