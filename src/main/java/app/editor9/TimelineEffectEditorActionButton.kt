package app.editor9

data class TimelineEffectEditorActionButton(@JvmField val action: Category2, val isEnabled: Boolean) {

    /**
     * Returns a new button and leaves this one unchanged.
     */
    fun withEnabled(enable: Boolean): TimelineEffectEditorActionButton {
        return copy(isEnabled = enable)
    }

    // The flag under the name the actions' Java adapter and holder read it by (ActionAdapter, ActionViewHolder).
    @JvmField
    val enabled: Boolean = isEnabled

    companion object {
        // ActionAdapter's form of withEnabled, with the button first.
        @JvmStatic
        fun withEnabled(button: TimelineEffectEditorActionButton, enable: Boolean) = button.withEnabled(enable)
    }

}
