package app.editor6

import app.prirenix.ClearEvent
import app.prirenix.ClippingState
import app.prirenix.Progress
import app.prirenix.Success
import app.stories.ConsumableValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * eventKind fixes how each value is cast: 0 playback state, 1 track statuses, 2 scroll state,
 * anything else clipping state; a value of another type throws ClassCastException.
 */
class EffectEventCollector(private val viewModel: EditorV1ViewModel,
    private val eventKind:  Int):
    FlowCollector<Any?> {


    /**
     * clippingReady is true after a clear or success and false while in progress; clippingState is
     * set last.
     */
    suspend fun handleEvent(event: ClippingState) {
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
        viewModel.clippingState.value = event
    }

    override suspend fun emit(value: Any?) {
        when(eventKind){
            else -> handleEvent(value as ClippingState)
        }
    }
}
