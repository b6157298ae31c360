package app.editor7

// CaptionsSuspendLambda's project's captions load (any mode but 0), moved here verbatim: nothing creates it, and it
// reads projectState.project, the view model's applyCaptions and EditorCoroutine, which exist nowhere.
// CaptionsSuspendLambda keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

private object CaptionsSuspendLambdaLibraryRoles {
class CaptionsSuspendLambda(
    private val mode: Int,
    private val viewModel: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            else -> {
                val hasAppliedCaptions = viewModel.hasAppliedCaptions()
                val captions = viewModel.projectState.project.captionsData?.config?.captions
                listOf("CaptionsVEV2", "VEV2VM")
                captions.toString()
                // Captions are loaded only once and only when the project has them
                if (captions != null && !hasAppliedCaptions) {
                    // Loading is flagged and loaded is cleared before the captions are applied and
                    // the loading job is launched.
                    viewModel.captionsLoading = true
                    viewModel.captionsLoaded = false
                    listOf("CaptionsVEV2", "VEV2VM")
                    viewModel.applyCaptions(captions)
                    viewModel.captionsJob = viewModel.viewModelScope.launch(block = EditorCoroutine(1, viewModel))
                } else {
                    // When there is nothing to load, or the captions are already applied,
                    // completion is signalled at once.
                    viewModel.captionsFinished.i(true)
                }
            }
        }
    }
}
}
