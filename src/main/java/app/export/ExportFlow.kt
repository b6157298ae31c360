package app.export

/**
 * What follows a prepared export (VideoCreationViewModel.mode; the callers switch on the ordinal): 0 the cover
 * picker, whose pick then exports, 1 the export at once.
 */
enum class ExportFlow {
    COVER_THEN_EXPORT,
    EXPORT
}
