package trimmer

import adapters.LabelListAdapter
import android.text.format.DateUtils
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.parcel.base.VideoRecordRange

/**
 * The trimmer screen's row of its clips in timeline order (VideoTrimmerFragment), which a drag reorders: a label a
 * clip showing its trimmed length with a remove mark; a tap hands the clip's position to [onRemoveClick].
 */
class TimelineOverlayTextsAdapter(onRemoveClick: (Int) -> Unit) :
    LabelListAdapter<VideoRecordRange>(SAME_CLIP, onRemoveClick) {

    override fun bindLabel(label: TextView, item: VideoRecordRange) {
        label.text = DateUtils.formatElapsedTime(item.rangeDurationMs / 1000L) + " \u00d7"
    }

    private companion object {
        val SAME_CLIP = object : DiffUtil.ItemCallback<VideoRecordRange>() {
            override fun areItemsTheSame(oldItem: VideoRecordRange, newItem: VideoRecordRange) =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: VideoRecordRange, newItem: VideoRecordRange) =
                oldItem == newItem
        }
    }
}
