/*
 * Each emitted time moves the shared music effect: a copy starting at that time minus the player's
 * start position, carrying the recorder's equalizer, is sent to the effects manager.
 */
package app.editor.ui

import dispatchers.AppDispatchers
import app.recording.RecordingConfig
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EffectTimeCollector(
    private val clipRef: Ref.ObjectRef<EditorMusicEffect>,
    private val playerController: TimelineRequest,
    private val viewModel: VoiceRecorder
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Example: time 5000 with start position 1200 gives a start of 3800 ms; the copy replaces
        // the shared reference, so each emit builds on the last.
        clipRef.element = clipRef.element.copy(
            startPosOnTrackMs = value - (playerController.startPositionMs),
            equalizerEffect = (viewModel.config as RecordingConfig).equalizerEffect
        )
        withContext(AppDispatchers.provider.dispatcher) {
            viewModel.effectsManager.updateEffect(clipRef.element, false)
        }
    }
}
