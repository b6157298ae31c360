package app.editor6

/**
 * The view model's start-up collections (EditorV1ViewModel's init launches kinds 0, 1 and 2): the editor's steps,
 * EditorStepsLambda, in the (kind, continuation, view model) form of a suspend lambda that PlaybackBlock gives them
 * for the drafts bridge's kinds 3 and 4. Kind 0 applies a parked effect selection once the player is idle or finished,
 * 1 publishes the auto-cut tracks' statuses, 2 the tracks with their scroll event (EffectEventCollector's kinds).
 */
internal typealias EditorInitTask = editing.PlaybackBlock

// The auto-cut track rows that the collectors of EditorStepsLambda's kinds 1 and 2 receive (EffectEventCollector casts
// the values to lists of them; AutoCutTrackScrollState holds them): prirenix.PrireNixTrackState.
internal typealias TimelineStateContinuation = prirenix.PrireNixTrackState
