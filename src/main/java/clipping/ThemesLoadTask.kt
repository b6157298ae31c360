package clipping

import alvezo.PrireNixManager
import app.parcel.base.VideoRecordRange
import app.prirenix.ErrorHandlerLambda
import app.prirenix.LoadTracksLambda
import app.prirenix.LoadingResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The AI clipping themes' load, in the form the screen launches it on the IO dispatcher for a new session
 * (ThemesLoadTask(manager, ranges, null) through CoroutineLauncher; the manager's restart launches it again): the
 * theme loader (LoadTracksLambda) cuts the picked clips along each theme template and loads the themes' tracks; a
 * load that fails answers no themes with its message (ErrorHandlerLambda). The manager takes the result
 * (onThemesLoaded); its loadJob is this load, which the view model stops when it lets go of the preview. The load is
 * the manager's pending one as soon as it is made, before the launch runs it: startNew, which the screen calls right
 * after the launch, then starts no second one, and a stop before it runs (loadJob dropped) leaves it undone.
 */
class ThemesLoadTask(
    private val manager: PrireNixManager,
    private val ranges: List<*>,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Any? {
    private val pending = Job().also { manager.loadJob = it }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (manager.loadJob !== pending) return Unit
        val job = scope.coroutineContext[Job]
        manager.loadJob = job
        val clips = ranges.filterIsInstance<VideoRecordRange>()
        try {
            flow<LoadingResult> { LoadTracksLambda(clips, manager.themeStore, false, manager.context, scope)(this) }
                .catch { ErrorHandlerLambda()(this, it) }
                .collect { manager.onThemesLoaded(scope, it) }
        } finally {
            if (manager.loadJob === job) manager.loadJob = null
        }
        return Unit
    }
}
