/*
 * Feeds values collected from a flow into the editor view model. Each instance handles only one
 * kind of value, fixed by eventKind, casts it and writes the result into the view model's
 * observable fields. Kind 0 reacts to playback states, kinds 1 and 2 pass timeline lists on, and
 * every other kind treats the value as a clipping state.
 */
package app.editor6

import app.prirenix.ClearEvent
import app.prirenix.ClippingState
import app.prirenix.Progress
import app.prirenix.Success
import app.effects6.PlaybackState
import app.stories.ConsumableValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * A value that does not match the type its eventKind expects fails its cast with a
 * ClassCastException.
 */
class EffectEventCollector(private val viewModel: EditorV1ViewModel,
    private val eventKind:  Int):
    FlowCollector<Any?> {


    suspend fun handleEvent(event: ClippingState) {
        // clippingReady is true after Clear and Success and false while Progress events arrive.
        val loadResult = viewModel.clippingReady
        when (event) {
            is ClearEvent -> {
                viewModel.resetPlayerState()
                viewModel.pendingClipping = null
                viewModel.clearEvent.postValue(ConsumableValue(Unit))
                loadResult.value = true
            }

            is Success -> {
                viewModel.applyAutoCutMusic(event.trackId, event.file)
                loadResult.value = true
            }

            is Progress -> loadResult.value = false
        }
        // The new state is stored only after the branch above has run, so observers of
        // clippingState see it after clippingReady has changed.
        viewModel.clippingState.value = event
    }

    suspend fun applyEffects(list: List<TimelineStateContinuation>) {
        val state = viewModel.trackStatuses
        state.value = viewModel.updateTrackStatuses(list)
    }
    override suspend fun emit(value: Any?) {
        when(eventKind){
            0 -> {
                val playbackState = value as PlaybackState
                if (playbackState == PlaybackState.FINISHED)
                    // Posts the counter's current value, or 0 when it has none.
                    viewModel.playbackCount.postValue(viewModel.playbackCounter.value ?: 0)
                if (playbackState == PlaybackState.IDLE || playbackState == PlaybackState.FINISHED) {
                    // A pending selection is replayed once and then dropped, so a later IDLE or
                    // FINISHED does not select it again.
                    viewModel.selectedUuid?.let {
                        viewModel.onTrackSelected(it)
                    }
                    viewModel.selectedUuid = null
                }
            }
            1 -> applyEffects(value as List<TimelineStateContinuation>)
            // The list is wrapped together with the view model's current scrollEvent.
            2 -> viewModel.effectsUpdates.value = AutoCutTrackScrollState(value as List<TimelineStateContinuation>, viewModel.scrollEvent)
            else -> handleEvent(value as ClippingState)
        }
    }
}
