package app.gallery3

/**
 * Pairs any item, possibly null, with its checked state.
 */
internal data class CheckableData(val data: Any?, val checked: Boolean)
