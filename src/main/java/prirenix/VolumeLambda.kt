/*
 * Writes a new volume into the editor's state flow, applies it on the IO dispatcher, then, unless
 * silent, sends it to any video player as speed with the effect picked from the second value.
 */
package prirenix

import alvezo.ApplyVolumeLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

class VolumeLambda(
    private val volumes: Pair<Float?, Float?>,
    private val owner: PrireNixViewModel,
    private val silent: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val editor = owner.editor
        // Null halves of the pair fall back to 0f.
        val volume = volumes.first ?: 0f
        val nVolume = volumes.second ?: 0f
        editor.stateFlow.update { oldState ->
            // The first state property is reset to null.
            oldState.copy(
                null,
                selectedEffect = editor.effectFor(nVolume),
                volume = volume,
                silent = true
            )
        }
        withContext(Dispatchers.IO, ApplyVolumeLambda(editor, volume))
        if (!silent) {
            owner.videoPlayer?.setSpeed(volume)

            // No effect for nVolume clears overlays with an empty list.
            val effectId = editor.effectFor(nVolume)
                ?.let { listOf(it) }
                ?: emptyList()
            owner.videoPlayer?.setOverlays(effectId)
        }
    }
}
