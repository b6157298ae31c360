package arloading

import app.audio.EditorTaskLambda
import app.editor6.EditorV1ViewModel
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The AR effect load that EditorV1ViewModel.applyArEffect launches in its scope, in the form it creates (the unused
 * completion, the view model, the effect, kind 3): EditorTaskLambda's kind 3 (addArEffect), which builds the effect
 * in that scope, adds it to the editor's effects and recomputes the editor's UI flags. Launch takes a
 * `suspend CoroutineScope.() -> Unit`; the task runs against the launched scope.
 */
fun ArEffectLoadTask(
    completion: Continuation<*>?,
    viewModel: EditorV1ViewModel,
    effect: ArEffect,
    kind: Int,
): suspend CoroutineScope.() -> Unit {
    val task = EditorTaskLambda(viewModel, effect, kind)
    return { task(this) }
}
