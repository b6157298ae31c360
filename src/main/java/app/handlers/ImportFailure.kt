/*
 * Failed import state: an optional cause plus whether the import was cancelled.
 */
package app.handlers

data class ImportFailure(
    val cause: Throwable?, val cancelled: Boolean
) : ImportState() {
    override fun toString(): String = "Failure(cause=$cause, isCancelled=$cancelled)"
}
