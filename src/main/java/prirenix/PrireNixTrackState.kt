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
) {
    // The name that the view model reads for the download state.
    val status get() = downloadState
    // The row's selection as the track click reads it (PrireNixClickListener 9): the picked row is the one playing, its
    // background marked (AutoCutAdapter), and resetSelectedTracks clears it by setting isPlaying false on every row.
    val isSelected get() = isPlaying
    // The names the first editor's steps read the row by (BrowserStateLambda type 3, whose app.effects.EffectsUpdate is
    // this row): its state is the download state, its effect the track.
    val state get() = downloadState
    val effect get() = track
}
