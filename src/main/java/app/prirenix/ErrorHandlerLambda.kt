/*
 * Emits one LoadingResult with no tracks, carrying the throwable's message, which may be null.
 */
package app.prirenix

import kotlinx.coroutines.flow.FlowCollector

class ErrorHandlerLambda() {
    suspend operator fun invoke(collector: FlowCollector<LoadingResult>, e: Throwable) {
        collector.emit(LoadingResult(tracks = emptyList(), errorMessage = e.message))
    }
}
