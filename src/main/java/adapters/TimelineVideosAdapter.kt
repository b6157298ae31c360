package adapters

import android.os.ParcelUuid
import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery3.CheckableData
import app.parcel.base.VideoRecordRange

/**
 * The trimmer screen's list of its clips (VideoTrimmerFragment): a row a clip showing its trimmed length, the selected
 * clip shown fully opaque and the others dimmed; a tap hands the clip's position to [onClipClick].
 */
class TimelineVideosAdapter(private val onClipClick: (Int) -> Unit) :
    ListAdapter<CheckableData<VideoRecordRange>, TimelineVideosAdapter.ClipHolder>(SAME_CLIP) {

    private var selectedId: ParcelUuid? = null

    /** The clip that the screen has selected (null: none); it is shown as selected whatever the list's checks say. */
    fun setSelectedVideo(video: VideoRecordRange?) {
        selectedId = video?.mediaId
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipHolder {
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return ClipHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: ClipHolder, position: Int) {
        val item = getItem(position)
        val selected = item.checked || item.data.mediaId == selectedId
        holder.label.text = DateUtils.formatElapsedTime(item.data.rangeDurationMs / 1000L)
        holder.label.isSelected = selected
        holder.label.alpha = if (selected) 1f else 0.5f
        holder.label.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                onClipClick(clicked)
            }
        }
    }

    class ClipHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private companion object {
        val SAME_CLIP = object : DiffUtil.ItemCallback<CheckableData<VideoRecordRange>>() {
            override fun areItemsTheSame(oldItem: CheckableData<VideoRecordRange>, newItem: CheckableData<VideoRecordRange>) =
                oldItem.data.mediaId == newItem.data.mediaId

            override fun areContentsTheSame(oldItem: CheckableData<VideoRecordRange>, newItem: CheckableData<VideoRecordRange>) =
                oldItem == newItem
        }
    }
}
