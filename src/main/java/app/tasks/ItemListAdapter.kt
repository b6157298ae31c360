package app.tasks

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list that is diffed in the background when a new one is submitted,
 * as RecyclerView's ListAdapter does. differ.currentList is the list shown now.
 */
abstract class ItemListAdapter(diffCallback: DiffUtil.ItemCallback<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val differ = Differ(this, diffCallback)

    /** The list shown now, as ListAdapter names it. */
    val currentList: List<Any> get() = differ.currentList

    /** Keeps currentList, a plain field, in step with the list the AsyncListDiffer shows. */
    class Differ(adapter: RecyclerView.Adapter<*>, diffCallback: DiffUtil.ItemCallback<Any>) {
        private val listDiffer = AsyncListDiffer(adapter, diffCallback)

        @JvmField
        var currentList: List<Any> = listDiffer.currentList

        init {
            listDiffer.addListListener { _, current -> currentList = current }
        }

        /** Called with the list shown before and the one shown now, after currentList is updated. */
        fun addListListener(listener: AsyncListDiffer.ListListener<Any>) = listDiffer.addListListener(listener)

        @Suppress("UNCHECKED_CAST")
        fun submitList(list: List<*>?, commitCallback: Runnable?) {
            listDiffer.submitList(list as List<Any>?, commitCallback)
        }
    }

    init {
        differ.addListListener { previous, current -> onCurrentListChanged(previous, current) }
    }

    /**
     * Called after each list that the differ commits, with the list shown before and the one shown
     * now (ListAdapter's name); hands on to [onListChanged].
     */
    open fun onCurrentListChanged(previousList: List<*>, currentList: List<*>) = onListChanged(previousList, currentList)

    /** The name the music library's track list reacts to a committed list by; nothing by default, as ListAdapter's hook. */
    open fun onListChanged(previousList: List<*>, currentList: List<*>) = Unit

    // The lists submitted and the last one whose diff was committed (a list superseded before its diff
    // ends is never committed), and the actions waiting for the last submitted list.
    private var submittedCount = 0
    private var committedCount = 0
    private val afterUpdate = ArrayList<Runnable>()

    @JvmOverloads
    open fun submitList(list: List<*>?, commitCallback: Runnable? = null) {
        val generation = ++submittedCount
        differ.submitList(list, Runnable {
            committedCount = generation
            commitCallback?.run()
            if (generation == submittedCount) {
                val actions = ArrayList(afterUpdate)
                afterUpdate.clear()
                actions.forEach { it.run() }
            }
        })
    }

    /**
     * Runs [action] once the list submitted last is shown: at once when no diff is pending, else when it
     * commits (the AI clipping screen scrolls its recommended sounds after their new list is applied).
     */
    fun doAfterUpdate(action: Runnable) {
        if (committedCount == submittedCount) action.run() else afterUpdate.add(action)
    }

    /** Submits a new list: the name that the transitions sheet, the PrireNix themes and the camera's filters call submitList by. */
    fun submitItems(list: List<*>?) = submitList(list)

    /** Submits a new list: the name that the captions, editor and trimmer screens call submitList by. */
    fun setItems(list: List<*>?) = submitList(list)

    protected open fun getItem(position: Int): Any = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size
}
