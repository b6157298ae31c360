package app.editor3

import app.tasks.DiffCallback

/**
 * The diff callback under the name the gallery's album list uses (Providers.converter, kind 29): each call is
 * handed to the editor's ItemDiffCallback of the same kind, whose kinds from 29 on compare items by equals and
 * contents by identity.
 */
class MultiDiffCallback(val itemType: Int) : DiffCallback() {

    private val callback = ItemDiffCallback(itemType)

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = callback.areItemsTheSame(oldItem, newItem)

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = callback.areContentsTheSame(oldItem, newItem)

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? = callback.getChangePayload(oldItem, newItem)
}
