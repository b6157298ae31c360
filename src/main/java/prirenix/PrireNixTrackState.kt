package prirenix

import app.prirenix.PrireNixTrack
import app.effects7.AutoCutStatus

/**
 * Immutable row snapshot: a change in download or play state needs a new instance.
 */
data class PrireNixTrackState(
    val downloadState: AutoCutStatus,
    val isPlaying: Boolean,
    val track: PrireNixTrack,
)
