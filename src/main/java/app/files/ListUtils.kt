package app.files

import java.util.Stack

/**
 * List helpers: swapping a list's contents for new items, and ordering items by a list of names
 * (the order the effect registries and layout lists are shown in).
 */
object ListUtils {

    /** Makes target hold exactly the items, in their order; items may be target itself. */
    @JvmStatic
    fun <T> replaceAll(target: MutableList<T>, items: Collection<T>) {
        val copy = ArrayList(items)
        target.clear()
        target.addAll(copy)
    }

    /** A stack holding the items, the last one on top. */
    @JvmStatic
    fun <T> toStack(items: Collection<T>): Stack<T> = Stack<T>().apply { addAll(items) }

    /**
     * The items whose name (nameOf) is in names, in the order of names; then, when keepOthers is
     * set, the rest in their own order. Items with the same name keep their order.
     */
    @JvmStatic
    fun <T> orderBy(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> {
        val named = ArrayList<T>()
        val others = ArrayList<T>()
        for (item in items) {
            if (names.contains(nameOf(item))) named.add(item) else others.add(item)
        }
        val ordered = named.sortedBy { names.indexOf(nameOf(it)) }
        return if (keepOthers) ordered + others else ordered
    }

    @JvmStatic
    fun <T> sortByOrder(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> =
        orderBy(items, names, keepOthers, nameOf)

    @JvmStatic
    fun <T> sortByNames(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> =
        orderBy(items, names, keepOthers, nameOf)

    @JvmStatic
    fun <T> resolveItems(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> =
        orderBy(items, names, keepOthers, nameOf)

    /** orderBy under the name the camera's AR effect list (SwitchedCallback kind 27) calls it by. */
    @JvmStatic
    fun <T> merge(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> =
        orderBy(items, names, keepOthers, nameOf)

    @JvmStatic
    fun <T> applyFilter(items: List<T>, names: List<*>, keepOthers: Boolean, nameOf: (T) -> Any?): List<T> =
        orderBy(items, names, keepOthers, nameOf)
}
