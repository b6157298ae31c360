package adapters

import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.gallery3.CheckableData
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import java.util.Locale

/**
 * The trimmer screen's tabs of its sections (VideoTrimmerFragment): a tab an aspect that the trimmer offers (the view
 * model's aspect list), showing its ratio, the chosen one selected and the others dimmed; a tap hands the tab's
 * position to [onSectionClick].
 */
class SectionSelectionTabsAdapter(onSectionClick: (Int) -> Unit) :
    LabelListAdapter<CheckableData<AspectSettings>>(SAME_SECTION, onSectionClick) {

    override fun bindLabel(label: TextView, item: CheckableData<AspectSettings>) {
        label.text = String.format(Locale.ROOT, "%.2f", item.data.aspectRatio.aspect)
        label.isSelected = item.checked
        label.alpha = if (item.checked) 1f else 0.5f
    }

    private companion object {
        val SAME_SECTION = object : DiffUtil.ItemCallback<CheckableData<AspectSettings>>() {
            override fun areItemsTheSame(oldItem: CheckableData<AspectSettings>, newItem: CheckableData<AspectSettings>) =
                oldItem.data.javaClass == newItem.data.javaClass && oldItem.data.aspectRatio == newItem.data.aspectRatio

            override fun areContentsTheSame(oldItem: CheckableData<AspectSettings>, newItem: CheckableData<AspectSettings>) =
                oldItem == newItem
        }
    }
}
