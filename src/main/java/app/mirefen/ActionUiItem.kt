package app.mirefen

/**
 * The data may be null. By default an item is available, unchecked, and has no effect applied.
 */
data class ActionUiItem(
    val data: Any?,
    val available: Boolean = true,
    val checked: Boolean = false,
    val effectApplied: Boolean = false
)
