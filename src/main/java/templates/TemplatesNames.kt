package templates

/*
 * The templates list's state and cells under the names that the templates loader (SharedSuspendLambda kind 15) gives them: they are
 * editor2's list state and cells, which the list fragment's collector (DispatchingCollector) and adapter read.
 */

/** A category's heading. */
typealias TemplateHeader = editor2.Title

/** A category's row of templates. */
typealias TemplateRow = editor2.Category2

/** One template of a row, with its loading flag. */
typealias TemplateItem = editor2.TemplateCell

/** The whole list state: loading, cells, error. */
typealias TemplatesState = editor2.UiState

/** Why the list could not be loaded. */
typealias TemplatesError = editor2.ErrorType
