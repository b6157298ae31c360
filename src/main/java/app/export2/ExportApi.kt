package app.export2

/**
 * What an ExportRequest exports through; ExportModule is the one implementation.
 */
interface ExportApi
