package app.captions

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.editor3.ClickListener
import app.editor3.ItemDiffCallback
import app.gallery3.CheckableData
import app.speech.Caption
import app.tasks.ItemListAdapter
import captions.CaptionsEditingData
import com.circliva.circliva.R
import unnamed.AssetPathUtils

/**
 * Rows of the captions editing sheet, one per caption. The checked row is the selected caption: only
 * it shows the play button, whose click runs playAction (play or seek within the selected caption).
 * A row whose text gains focus hands its caption to editCallback, and each text typed in is kept in
 * editedTexts, by caption, until the sheet applies it.
 */
class CaptionsAdapter(
    private val playAction: () -> Any,
    private val editCallback: (CaptionsEditingData) -> Any,
) : ItemListAdapter(ItemDiffCallback(6)) {

    val editedTexts = HashMap<Caption, String>()

    fun onItemClick() {
        playAction()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CaptionViewHolder(AssetPathUtils.inflate(parent, R.layout.captions_editing_list_item, parent, false))
        holder.playButton.setOnClickListener(ClickListener(this, 2))
        holder.captionText.setOnFocusChangeListener { _, hasFocus ->
            val item = holder.item
            if (hasFocus && item != null) {
                editCallback(item)
            }
        }
        holder.captionText.doAfterTextChanged { text ->
            val caption = holder.item?.captionsData ?: return@doAfterTextChanged
            // A text put back to the caption's own is no edit.
            val newText = text.toString()
            if (newText == caption.text) {
                editedTexts.remove(caption)
            } else {
                editedTexts[caption] = newText
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CaptionViewHolder
        val item = getItem(position) as CheckableData<CaptionsEditingData>
        val caption = item.data.captionsData
        holder.item = item.data
        holder.captionText.setText(editedTexts[caption] ?: caption.text)
        holder.playButton.isInvisible = !item.checked
        holder.playButton.isSelected = item.data.isPlaying
    }

    class CaptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val playButton: ImageView = view.findViewById(R.id.playButton)
        val captionText: EditText = view.findViewById(R.id.captionText)
        var item: CaptionsEditingData? = null
    }
}
