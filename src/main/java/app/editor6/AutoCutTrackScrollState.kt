/*
 * Pairs a list of track states with a consumable Boolean value in one immutable snapshot.
 */
package app.editor6

import app.stories.ConsumableValue
import prirenix.PrireNixTrackState as TrackState

data class AutoCutTrackScrollState(
    val trackStates: List<TrackState>,
    val needToScrollEvent: ConsumableValue<Boolean>
)
