package app.audio

import android.view.View

/**
 * A track row's click handlers under the name the row's holder creates them by (TrackViewHolder): the role that
 * TagClickHandler holds with the same holder, adapter and kind (0 the use button, 1 the row, 2 the download's cancel),
 * handed on to it.
 */
class RenderBlock(holder: TrackViewHolder, adapter: TrackAdapter, kind: Int) :
    (View) -> Any? by TagClickHandler(holder, adapter, kind)
