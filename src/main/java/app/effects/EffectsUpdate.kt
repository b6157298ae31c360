package app.effects

import app.effects7.AutoCutStatus
import app.prirenix.PrireNixTrack
import prirenix.PrireNixTrackState

/**
 * The first editor's recommended-track rows as its steps combine them (BrowserStateLambda type 3, from EditorStepsLambda
 * kind 2): the rows that the clipping's state rewrites, PrireNixTrackState, which the lambda reads by its state and effect
 * (the download state and the track) and builds by these names: its selection is whether it plays.
 */
typealias EffectsUpdate = PrireNixTrackState

// The row as the lambda builds it, by these names (its flag taken as the lambda's Boolean?, which it hands on checked, so
// that this form differs from the row's own constructor).
fun EffectsUpdate(state: AutoCutStatus, isSelected: Boolean?, effect: PrireNixTrack): EffectsUpdate =
    PrireNixTrackState(state, isSelected!!, effect)
