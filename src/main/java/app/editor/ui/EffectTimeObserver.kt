/*
 * Turns a LiveData of times into a flow and collects it with an EffectTimeCollector that shares
 * this observer's effect reference, player controller and recorder.
 */
package app.editor.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class EffectTimeObserver(
    private val lifecycleOwner: LiveData<Long>,
    private val clipRef: Ref.ObjectRef<EditorMusicEffect>,
    private val playerController: TimelineRequest,
    private val viewModel: VoiceRecorder
) : suspend (CoroutineScope) -> Unit {
    /** Launched by EditorActionHandler as the coroutine's block; it collects until that coroutine is cancelled. */
    override suspend fun invoke(launchScope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // A new collector is made per call, so each run starts from whatever effect the shared
        // reference holds at that moment.
        lifecycleOwner.asFlow().collect(
            EffectTimeCollector(clipRef, playerController, viewModel)
        )
    }
}
