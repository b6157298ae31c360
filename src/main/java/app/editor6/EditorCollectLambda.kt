/*
 * Suspending function object whose kind selects which flow of the fragment's view model to collect
 * into an EditorEventCollector.
 */
package app.editor6

import kotlinx.coroutines.CoroutineScope

class EditorCollectLambda(private val kind: Int, private val fragment: ImagesEditorFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 pairs the UI state flow with collector kind 0; any other kind pairs the progress
        // flow with collector kind 1, matching each collector branch's cast.
        when (kind) {
            0 -> {
                val viewModel = fragment.getViewModel()
                viewModel.uiStateFlow.collect(EditorEventCollector(fragment, 0))
            }
            else -> {
                val viewModel = fragment.getViewModel()
                viewModel.progressFlow.collect(EditorEventCollector(fragment, 1))
            }
        }
    }
}
