package app.clip

import alvezo.AdjustTrack
import app.gallery3.DurationFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import prirenix.AdjustTrackState
import prirenix.PrireNixViewModel

/**
 * The AI clipping screen's adjust panel as the view model hands it to the screen (the view model's adjustTrackFlow,
 * kind 5, the only kind that the project creates): each track being adjusted, with its start on the track and the
 * track's length as the panel's labels show them (the view model's duration formatter); null while no track is
 * being adjusted, which hides the panel (PrireNixStateCollector kind 2).
 */
class AdjustTrackStateFlow(
    private val source: Flow<AdjustTrack?>,
    private val owner: PrireNixViewModel,
    private val kind: Int,
) : Flow<AdjustTrackState?> {
    override suspend fun collect(collector: FlowCollector<AdjustTrackState?>) {
        source.collect { track ->
            collector.emit(
                track?.let {
                    AdjustTrackState(
                        it,
                        DurationFormatter.formatDuration(owner.timeFormatter, it.startPosition),
                        DurationFormatter.formatDuration(owner.timeFormatter, it.audioDurationMs),
                    )
                },
            )
        }
    }
}
