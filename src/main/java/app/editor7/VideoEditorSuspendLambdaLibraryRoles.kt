package app.editor7

// VideoEditorSuspendLambda's variants 0 and 1, moved here verbatim: nothing creates them, and they read the view
// model's videoSource and ViewModelAction, which exist nowhere. VideoEditorSuspendLambda keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

private object VideoEditorSuspendLambdaLibraryRoles {
class VideoEditorSuspendLambda(
    private val variant: Int,
    private val owner: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> owner.videoSource.reset(false)
            1 -> {
                val videoDurationMs = owner.playerStateHelper.videoDurationMs
                videoDurationMs.collect(ViewModelAction(owner, 2))
            }
        }
    }
}
}
