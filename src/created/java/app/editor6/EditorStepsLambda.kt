package app.editor6

import app.crypto.legacy.ErrorReporter2
import kotlinx.coroutines.CoroutineScope

/**
 * Each index selects one job, so each job needs its own instance and coroutine. Indexes outside 0
 * to 3 fall through to a single load call.
 */
class EditorStepsLambda(
    private val index: Int,
    private val owner: EditorV1ViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (index) {
            3 -> {
                val events = owner.autoCutManager.events
                events.collect(EffectEventCollector(owner, 3))
                ErrorReporter2.report()
            }
            else -> {
                val manager = owner.autoCutManager
                // This branch collects nothing: it calls load(null) once and returns.
                manager.load(null)
            }
        }
    }
}
