/*
 * Shows items as a grid of fixed-width cells inflated from item_pip_action and bound through
 * BindableViewHolder. List updates are diffed by ListAdapter using PipDimens.PRIMARY.
 */
package app.pip.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.camera.ar.PipAction
import app.editor3.MultiTypeViewHolder
import app.stories.BindableViewHolder
import com.circliva.circliva.R

class PipActionAdapter(private val spanCount: Int, val listener: (PipAction) -> Unit) :
    ListAdapter<Any, RecyclerView.ViewHolder>(PipDimens.PRIMARY) {

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from hashCode, so equal items share an id.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pip_action, parent, /* attachToRoot = */ false)

        // The width is spanCount / 3, truncated, minus both horizontal margins. For example, 900
        // with 8-pixel margins gives 300 - 16 = 284.
        itemView.updateLayoutParams {
            // set actions items width, depending on spanCount
            width = (spanCount / 3) -
                    ((itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
                    ((itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
        }

        return MultiTypeViewHolder(this, itemView)
    }

    /**
     * The holder must implement BindableViewHolder, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder).bind(getItem(position))
    }

}
