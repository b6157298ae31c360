package trimmer

import adapters.LabelListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.effects.transition.TransitionData

/**
 * The trimmer screen's row of the transitions between its clips (VideoTrimmerFragment): one item a pair of clips,
 * naming the transition's effect and dimmed where the clips are too short for one; a tap hands the transition's
 * position to [onTransitionClick].
 */
class TimelineTransitionsAdapter(onTransitionClick: (Int) -> Unit) :
    LabelListAdapter<TransitionData>(SAME_PAIR, onTransitionClick) {

    override fun bindLabel(label: TextView, item: TransitionData) {
        label.text = item.provider.clazz.simpleName
        label.isEnabled = item.available
        label.alpha = if (item.available) 1f else 0.5f
    }

    private companion object {
        val SAME_PAIR = object : DiffUtil.ItemCallback<TransitionData>() {
            override fun areItemsTheSame(oldItem: TransitionData, newItem: TransitionData) =
                oldItem.left == newItem.left && oldItem.right == newItem.right

            override fun areContentsTheSame(oldItem: TransitionData, newItem: TransitionData) =
                oldItem.available == newItem.available && oldItem.provider.clazz == newItem.provider.clazz
        }
    }
}
