package app.handlers

/** The alerts the creation flow raises for its screen; OPENING_DRAFT while a saved draft is being opened. */
enum class UiAlert {
    OPENING_DRAFT
}

/** One alert event of VideoCreationViewModel's uiAlertEvents. */
data class EditorUIAlert(val alert: UiAlert)
