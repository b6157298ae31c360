package app.export

/**
 * Export settings that the export request and the video creation screen receive from the
 * dependency graph; the export itself reads its settings from ExportModule. [flow]: what follows a
 * prepared export, the cover picker by default.
 */
class ExportPreferences(val flow: ExportFlow = ExportFlow.COVER_THEN_EXPORT)
