package common

/** Replaces the list's contents as a whole: what it held before the call is dropped. */
fun <T> MutableList<T>.replaceWith(items: Collection<T>) {
    clear()
    addAll(items)
}
