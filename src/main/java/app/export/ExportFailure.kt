/*
 * Wraps the exception of a failed export as an export result.
 */
package app.export

data class ExportFailure(val exportedTaskException: Throwable) : ExportResult() {

    override fun toString(): String = "Failure(exportedTaskException=$exportedTaskException)"
}
