package app.editor6

// DelayedEventLambda's kind 0, moved here verbatim: nothing creates it, and it reads the view model's segmentBuilder,
// which exists nowhere. DelayedEventLambda keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

private object DelayedEventLambdaLibraryRoles {
internal class DelayedEventLambda(
    private val kind: Int,
    private val owner: EditorV1ViewModel,
    private val value: CoroutineScope) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> owner.segmentBuilder.stopProcessing()
        }
    }
}
}
