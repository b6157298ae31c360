package app.editor6

/**
 * Which kinds of effect the edited video holds, as the view model publishes it after each change
 * of effects; the editor view shows its actions by it.
 */
data class EffectMode(
    val hasType0Effect: Boolean,
    val hasMusicEffects: Boolean,
    val hasType1Effect: Boolean,
    val hasType6Effect: Boolean,
    val isMusicEffect: Boolean,
    val hasType7Effect: Boolean,
    val hasType2Effect: Boolean,
    val hasObjectEffectSelected: Boolean,
    val hasType10Effect: Boolean,
    val hasExtraEffect: Boolean,
    val shouldShowPaywall: Boolean
)
