package app.editor9

import effects2.Effects
import effects2.SpeedTimedEffect
import effects2.VisualTimedEffect
import java.util.Stack

/**
 * The editor view model's names for the manager's effect stacks (EditorEffectsManager.effectsStack): effects is
 * the visual stack, videoEffects the speed stack (the effects bound to a clip), and snapshot() a copy of both
 * that later pushes and removals leave as it is.
 */
/** EditorEffectsManager.overlays: its music effects (items) and its object effects still to be serialized (pending). */
class EffectOverlays(
    val items: MutableList<com.fenriro.sdk.veui.domain.effects.EditorMusicEffect>,
    val pending: MutableList<effects3.ObjectEffect>,
)

class EffectStacks(val stack: Effects) {

    val effects: Stack<VisualTimedEffect> get() = stack.visualStack

    val videoEffects: Stack<SpeedTimedEffect> get() = stack.speedStack

    fun snapshot(): EffectStacks = EffectStacks(stack.copy())
}
