package app.effects

/**
 * An effect entry whose id app.coroutine.tasks.MultiTaskLambda kind 25 hands, on the effects controller's
 * dispatcher, to the controller. Nothing in the project creates that kind or implements this entry.
 */
interface EffectEntry {
    val id: String
}
