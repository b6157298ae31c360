package alvezo

import com.fenriro.sdk.veui.data.templates.Template
import editor2.TemplateEditorViewModel
import editor2.UiState3
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The template editor's template load (launched by loadTemplateEffects): the editor session
 * applies the template's track and effects, then the simulated progress stops and loading ends,
 * with the error flag set when the template could not be applied. continuation is the launching
 * call's, null for a fresh launch.
 */
class EditorTaskLambda(
    private val template: Template,
    private val continuation: Continuation<Unit>?,
    private val viewModel: TemplateEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val applied = viewModel.editorSession.applyTemplate(template)
        viewModel.progressJob?.cancel(null)
        viewModel.progressJob = null
        var before: UiState3
        var after: UiState3
        do {
            before = viewModel.uiState.value
            after = before.copy(loadingData = null, error = !applied)
        } while (!viewModel.uiState.compareAndSet(before, after))
    }
}
