package app.editor6

/**
 * The apply-effect states that DelayedEventLambda publishes on the view model's applyEffectState after its delay of 300,
 * 200 or 100 ms (kinds 1, 2 and the others): a marker, with the three values that it sets.
 */
enum class ApplyEffectContinuation {
    STATE_300,
    STATE_200,
    STATE_100,
}
