package listadapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor3.ItemDiffCallback
import app.gallery3.CheckableData
import app.tasks.ItemListAdapter
import captions.CaptionsEditingData

/**
 * The captions sheet's preview list (CaptionsSheetSupplier kind 0): one caption a row, each row [itemHeightPx] tall
 * (the sheet's height less its header, so one caption fills the list and the snap helper moves between them); the
 * checked caption, the one at the playhead, shows selected.
 */
class SizedItemAdapter(private val itemHeightPx: Int) : ItemListAdapter(ItemDiffCallback(6)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeightPx)
        text.gravity = Gravity.CENTER
        return object : RecyclerView.ViewHolder(text) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as CheckableData<CaptionsEditingData>
        val text = holder.itemView as TextView
        text.text = item.data.captionsData.text
        text.isSelected = item.checked
    }
}
