package app.export

/**
 * A state of an export run as ExportRequest.lifecycleData holds it: idle, progress, error,
 * stopped or success.
 */
abstract class ExportEvent
