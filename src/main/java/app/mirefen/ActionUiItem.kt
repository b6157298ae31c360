package app.mirefen

/**
 * The data may be null. By default an item is available, unchecked, and has no effect applied.
 */
data class ActionUiItem(
    @JvmField
    val data: Any?,
    @JvmField
    val available: Boolean = true,
    @JvmField
    val checked: Boolean = false,
    @JvmField
    val effectApplied: Boolean = false
)
