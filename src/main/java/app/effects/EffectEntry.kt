package app.effects

/**
 * An effect entry whose id app.coroutine.tasks.MultiTaskLambda kind 25 hands, on the effects controller's
 * dispatcher, to the controller (androidx.lifecycle.SwitchedSuspendLambda kind 11: the colour text that becomes the camera's clear colour). Nothing in the project creates that kind or implements this entry.
 */
interface EffectEntry {
    val id: String
}
