package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery3.CheckableData
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import java.util.Locale

/**
 * The trimmer screen's tabs of its sections (VideoTrimmerFragment): a tab an aspect that the trimmer offers (the view
 * model's aspect list), showing its ratio, the chosen one selected and the others dimmed; a tap hands the tab's
 * position to [onSectionClick].
 */
class SectionSelectionTabsAdapter(private val onSectionClick: (Int) -> Unit) :
    ListAdapter<CheckableData<AspectSettings>, SectionSelectionTabsAdapter.TabHolder>(SAME_SECTION) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return TabHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val item = getItem(position)
        holder.label.text = String.format(Locale.ROOT, "%.2f", item.data.aspectRatio.aspect)
        holder.label.isSelected = item.checked
        holder.label.alpha = if (item.checked) 1f else 0.5f
        holder.label.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                onSectionClick(clicked)
            }
        }
    }

    class TabHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private companion object {
        val SAME_SECTION = object : DiffUtil.ItemCallback<CheckableData<AspectSettings>>() {
            override fun areItemsTheSame(oldItem: CheckableData<AspectSettings>, newItem: CheckableData<AspectSettings>) =
                oldItem.data.javaClass == newItem.data.javaClass && oldItem.data.aspectRatio == newItem.data.aspectRatio

            override fun areContentsTheSame(oldItem: CheckableData<AspectSettings>, newItem: CheckableData<AspectSettings>) =
                oldItem == newItem
        }
    }
}
