package app.effects

/**
 * The AR effect that the editor adds to its timeline (EditorTaskLambda kind 3, addArEffect) as the effects
 * repository holds it: a VisualTimedEffect, built through its defaults-mask constructor (2046: all but the effect
 * take their defaults).
 */
typealias TimelineEffectListResult = effects2.VisualTimedEffect
