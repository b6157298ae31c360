package app.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import music.MusicClippedObserverChannel

/**
 * Suspend block with two variants chosen by [kind]: building a waveform on the IO dispatcher,
 * and publishing a slowing progress tick while the scope is active.
 */
class PollTickerLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: MusicClippedObserverChannel) : this(1, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            else -> {
                val viewModel = owner as MusicClippedObserverChannel
                // Publishes 1 to 99, never 100. Total pause is 49 × 300 + 30 × 600 + 10 × 1500 +
                // 10 × 3000 = 77 700 ms, about 78 s.
                repeat(99) { n ->
                    val progress = n + 1
                    // The pause between ticks grows as the progress approaches 100
                    val pollDelay = when {
                        progress < 50 -> 300L
                        progress < 80 -> 2 * 300L
                        progress < 90 -> 5 * 300L
                        else -> 10 * 300L
                    }
                    delay(pollDelay)
                    // A tick is published only while the scope is still active.
                    if (scope.isActive) {
                        viewModel.progressState.emit(progress)
                    }
                }
            }
        }
    }
}

/** The processor's animated upload progress (-1 until the upload starts), which the ticker (kind 1) publishes to. */
private val MusicClippedObserverChannel.progressState get() = uploadProgressState
