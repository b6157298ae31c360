package app.tracks

/**
 * A new list holding the same rows: set on a LiveData, it reaches the observers again even though
 * nothing in it changed.
 */
fun <T> List<T>.copyList(): ArrayList<T> = ArrayList(this)
