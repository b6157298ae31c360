package trimmer

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.effects.transition.TransitionData

/**
 * The trimmer screen's row of the transitions between its clips (VideoTrimmerFragment): one item a pair of clips,
 * naming the transition's effect and dimmed where the clips are too short for one; a tap hands the transition's
 * position to [onTransitionClick].
 */
class TimelineTransitionsAdapter(private val onTransitionClick: (Int) -> Unit) :
    ListAdapter<TransitionData, TimelineTransitionsAdapter.TransitionHolder>(SAME_PAIR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionHolder {
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return TransitionHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: TransitionHolder, position: Int) {
        val transition = getItem(position)
        holder.label.text = transition.provider.clazz.simpleName
        holder.label.isEnabled = transition.available
        holder.label.alpha = if (transition.available) 1f else 0.5f
        holder.label.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                onTransitionClick(clicked)
            }
        }
    }

    class TransitionHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private companion object {
        val SAME_PAIR = object : DiffUtil.ItemCallback<TransitionData>() {
            override fun areItemsTheSame(oldItem: TransitionData, newItem: TransitionData) =
                oldItem.left == newItem.left && oldItem.right == newItem.right

            override fun areContentsTheSame(oldItem: TransitionData, newItem: TransitionData) =
                oldItem.available == newItem.available && oldItem.provider.clazz == newItem.provider.clazz
        }
    }
}
