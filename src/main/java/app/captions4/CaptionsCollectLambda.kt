/*
 * Runs one of three coroutine bodies chosen by an integer mode: a story build moved onto the IO
 * dispatcher, or collection of the presenter's loader state or events flow.
 */
package app.captions4

import app.stories.StoryBuildLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// mode 0 runs the story build on IO, mode 1 collects the loader state, any other mode collects its events.
class CaptionsCollectLambda(
    private val mode: Int,
    private val presenter: CaptionsProcessor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                withContext(Dispatchers.IO, StoryBuildLambda(presenter))
            }
            1 -> {
                val flow = presenter.modelLoader.state
                // One collector class serves both flows, and this second argument tells it which
                // one it is handling: 0 for state here, 1 for events below.
                val collector = CaptionsStateCollector(presenter, 0)
                // collect suspends this invoke until the flow completes or the scope is cancelled.
                flow.collect(collector)
            }
            else -> {
                val flow = presenter.modelLoader.events
                val collector = CaptionsStateCollector(presenter, 1)
                flow.collect(collector)
            }
        }
    }
}
