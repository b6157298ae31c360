package app.audio

// WaveformLoadLambda's kind 0, moved here verbatim: nothing creates it, and it reads the music source's fetch(id,
// count), which exists nowhere. WaveformLoadLambda keeps the roles that the program creates. This file stays out of
// the build (README, not-compiled.txt).

private object WaveformLoadLambdaLibraryRoles {
class WaveformLoadLambda(
    private val owner: Any?,
    private val payload: Any?,
    private val targetCount: Int,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> {
            val browserModel = owner as GarneRexViewModel
            val id = payload as String
            browserModel.browser.fetch(id, targetCount)
        }
    }
}
}
