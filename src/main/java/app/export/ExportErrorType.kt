package app.export

/**
 * Why an export ended in ErrorState: its preview could not be made, or its results could not be
 * written.
 */
enum class ExportErrorType {
    PREVIEW_ERROR,
    EXPORT_RESULT_ERROR,
}
