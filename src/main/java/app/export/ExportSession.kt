package app.export

/**
 * Whether the editing session has been exported: complete() is called once an export has
 * written its videos.
 */
class ExportSession {
    @Volatile
    var completed = false
        private set

    fun complete() {
        completed = true
    }
}
