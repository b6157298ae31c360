package adapters

import android.os.ParcelUuid
import android.text.format.DateUtils
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.gallery3.CheckableData
import app.parcel.base.VideoRecordRange

/**
 * The trimmer screen's list of its clips (VideoTrimmerFragment): a row a clip showing its trimmed length, the selected
 * clip shown fully opaque and the others dimmed; a tap hands the clip's position to [onClipClick].
 */
class TimelineVideosAdapter(onClipClick: (Int) -> Unit) :
    LabelListAdapter<CheckableData<VideoRecordRange>>(SAME_CLIP, onClipClick) {

    private var selectedId: ParcelUuid? = null

    /** The clip that the screen has selected (null: none); it is shown as selected whatever the list's checks say. */
    fun setSelectedVideo(video: VideoRecordRange?) {
        selectedId = video?.mediaId
        notifyItemRangeChanged(0, itemCount)
    }

    override fun bindLabel(label: TextView, item: CheckableData<VideoRecordRange>) {
        val selected = item.checked || item.data.mediaId == selectedId
        label.text = DateUtils.formatElapsedTime(item.data.rangeDurationMs / 1000L)
        label.isSelected = selected
        label.alpha = if (selected) 1f else 0.5f
    }

    private companion object {
        val SAME_CLIP = object : DiffUtil.ItemCallback<CheckableData<VideoRecordRange>>() {
            override fun areItemsTheSame(oldItem: CheckableData<VideoRecordRange>, newItem: CheckableData<VideoRecordRange>) =
                oldItem.data.mediaId == newItem.data.mediaId

            override fun areContentsTheSame(oldItem: CheckableData<VideoRecordRange>, newItem: CheckableData<VideoRecordRange>) =
                oldItem == newItem
        }
    }
}
