package app.editor4

/**
 * The interaction editor's repository: what the DI's InteractionViewModel definition (di3.ComponentFactory
 * kind 1) resolves and hands to the view model, which keeps it for the interest search (InterestTextWatcher's
 * launch of app.blocks.MultiBlock kind 8 with the view model and the query).
 * InteractionOnVideoFragment's polls service (pollsLazy, ServiceSupplier kind 1) is this same single.
 */
class InteractionRepository {
    /** The interests the search looks through; nothing here fills it, so a search finds none. */
    val interests: MutableList<String> = ArrayList()

    /** The held interests that contain the query, ignoring case, in their order. */
    fun search(query: String): List<String> = synchronized(interests) { interests.filter { it.contains(query, true) } }
}
