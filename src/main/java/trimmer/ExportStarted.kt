package trimmer

/**
 * The timeline passed its checks and is being saved for export.
 */
object ExportStarted {
    override fun toString(): String = "ExportStarted"
}
