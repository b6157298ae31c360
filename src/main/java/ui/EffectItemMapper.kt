package ui

import com.fenriro.sdk.core.effects.Effect

/**
 * An effect's key in an ordered effect list: its title (the `a` that VideoImportObserver's masks list
 * takes from each effect after sorting, and by which EffectListMerger orders the effects). The project
 * creates only kind 0.
 */
class EffectItemMapper(val kind: Int) : (Effect) -> Any? {
    override fun invoke(effect: Effect): Any? = effect.title
}
