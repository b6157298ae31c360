/*
 * Starts the owner's controller when invoked; every kind value makes the same start call.
 */
package app.flow

private class StartCollectLambda(
    private val kind: Int,
    private val owner: MediaRegistry,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> owner.controller.start()
            else -> owner.controller.start()
        }
    }
}
