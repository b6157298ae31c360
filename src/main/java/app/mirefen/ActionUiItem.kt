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
) {
    /** The item's key under the name the toolbar's state mapper reads it by: the data it carries (a tool, an effect). */
    val key: Any? get() = data

    /**
     * A copy under the toolbar state mapper's names: isSelected is [checked], isEnabled is [effectApplied], the mark of
     * a tool whose effect is applied (as PhotoEditorViewModel.showMainToolbar sets it for the transform tool).
     */
    fun copy(isSelected: Boolean = checked, isEnabled: Boolean = effectApplied): ActionUiItem =
        copy(checked = isSelected, effectApplied = isEnabled)
}
