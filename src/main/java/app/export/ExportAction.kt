package app.export

/**
 * Why an export stopped; the user's cancel is the only reason.
 */
enum class ExportAction {
    CANCEL,
}
