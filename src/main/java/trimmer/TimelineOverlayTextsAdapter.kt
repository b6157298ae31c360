package trimmer

import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.parcel.base.VideoRecordRange

/**
 * The trimmer screen's row of its clips in timeline order (VideoTrimmerFragment), which a drag reorders: a label a
 * clip showing its trimmed length with a remove mark; a tap hands the clip's position to [onRemoveClick].
 */
class TimelineOverlayTextsAdapter(private val onRemoveClick: (Int) -> Unit) :
    ListAdapter<VideoRecordRange, TimelineOverlayTextsAdapter.ClipHolder>(SAME_CLIP) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipHolder {
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return ClipHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: ClipHolder, position: Int) {
        val clip = getItem(position)
        holder.label.text = DateUtils.formatElapsedTime(clip.rangeDurationMs / 1000L) + " \u00d7"
        holder.label.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                onRemoveClick(clicked)
            }
        }
    }

    class ClipHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private companion object {
        val SAME_CLIP = object : DiffUtil.ItemCallback<VideoRecordRange>() {
            override fun areItemsTheSame(oldItem: VideoRecordRange, newItem: VideoRecordRange) =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: VideoRecordRange, newItem: VideoRecordRange) =
                oldItem == newItem
        }
    }
}
