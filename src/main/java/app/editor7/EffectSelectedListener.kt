package app.editor7

import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import effects2.TimelineItem

/**
 * The draw sheet's line-style list host (EffectsAdapter.host): a tap on a style moves the selection to it, and
 * [onSelectionChanged] gets the position selected before and the tapped one. A style's position is the index its
 * preview uri names (AppUtils.lineUri); the first style starts selected.
 */
class EffectSelectedListener(
    private val onSelectionChanged: (previousPosition: Int, newPosition: Int) -> Unit
) : EffectsListener {
    var selectedPosition = 0
        private set

    private fun select(effect: Effect) {
        val position = effect.previewUri?.lastPathSegment?.toIntOrNull() ?: return
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        onSelectionChanged(previous, position)
    }

    override fun onEffectApplied(applyToAll: Boolean, effect2: Effect, item: TimelineItem?) = select(effect2)

    override fun onEffectChanged(effect2: Effect, item: TimelineItem?) = select(effect2)

    override fun onEffectRemoved(effect2: Effect, item: TimelineItem?) = select(effect2)

    override fun onEffectSelected(checkableEffect: CheckableEffect) = select(checkableEffect.effect)
}
