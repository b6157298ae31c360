package app.export

/**
 * Export settings that the export request and the video creation screen receive from the
 * dependency graph; the export itself reads its settings from ExportModule.
 */
class ExportPreferences
