package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The trimmer screen's lists whose row is one padded label (its section tabs, clips and transitions): [bindLabel] shows
 * an item on its label, and a tap hands the row's position to [onLabelClick].
 */
abstract class LabelListAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>, private val onLabelClick: (Int) -> Unit) :
    ListAdapter<T, LabelListAdapter.LabelHolder>(diff) {

    protected abstract fun bindLabel(label: TextView, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelHolder {
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return LabelHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: LabelHolder, position: Int) {
        bindLabel(holder.label, getItem(position))
        holder.label.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                onLabelClick(clicked)
            }
        }
    }

    class LabelHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
