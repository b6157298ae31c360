package app.audio

// BrowserStateLambda's last branch, moved here verbatim: nothing creates it, and it reads
// app.timeline.TimelineViewModel and app.state.EditorState, which exist nowhere. BrowserStateLambda keeps the roles
// that the program creates. This file stays out of the build (README, not-compiled.txt).

import app.editor6.EditorV1ViewModel
import app.state.EditorState
import app.timeline.TimelineViewModel

private object BrowserStateLambdaLibraryRoles {
class BrowserStateLambda(
    val receiver: Any,
    val type: Int,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        return when (type) {
            else -> TimelineViewModel.buildItems(first as List<Any?>, second as EditorState)
        }
    }
}
}
