package app.editor9

data class TimelineEffectEditorActionButton(@JvmField val action: Category2, val isEnabled: Boolean) {

    /**
     * Returns a new button and leaves this one unchanged.
     */
    fun withEnabled(enable: Boolean): TimelineEffectEditorActionButton {
        return copy(isEnabled = enable)
    }

}
