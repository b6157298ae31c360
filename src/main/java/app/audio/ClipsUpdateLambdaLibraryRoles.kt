package app.audio

// ClipsUpdateLambda's kind 0, the music category search, with its constructor, moved here verbatim: nothing creates
// them, and they read app.mapping.ItemMapper, which exists nowhere. ClipsUpdateLambda keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import app.mapping.ItemMapper

private object ClipsUpdateLambdaLibraryRoles {
class ClipsUpdateLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val target: Any?,
    private val position: Int,
    private val append: Boolean
) {
    constructor(owner: app.audio.GarneRexViewModel, source: app.parcel.route.AspectRequest, target: String, position: Int, append: Boolean) : this(0, owner, source, target, position, append)
    suspend fun run() {
        when (kind) {
            0 -> importMusic()
        }
    }
    private suspend fun importMusic() {
        val viewModel = owner as GarneRexViewModel
        val audio = viewModel.items
        val request = source as AspectRequest
        val query = target as String
        
        // The load runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
        // view model is cleared.
        val deferred = viewModel.viewModelScope.async(
            Dispatchers.IO,
            block = CaptionsSuspendTask(viewModel, request, query, position, null) as suspend CoroutineScope.() -> Any?
        )

        when (val result = deferred.await() as LoadResult) {
            is SuccessResult -> {
                val combined = java.util.ArrayList<Any?>()
                // Existing items are kept only when append is false. For example, 20 current items
                // plus 10 loaded gives 30 when append is false, but only the 10 new items when it
                // is true.
                if (!append) {
                    audio.d()?.let { combined.addAll(it) }
                }
                combined.addAll(ItemMapper.toItems(result.data))
                audio.l(combined)
                viewModel.updateState(app.audio.ContentState.idle, true)
            }
            else -> viewModel.handleLoadingError(result as? ErrorResult)
        }
    }

}
}
