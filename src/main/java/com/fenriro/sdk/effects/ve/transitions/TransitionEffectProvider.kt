package com.fenriro.sdk.effects.ve.transitions

import com.fenriro.sdk.core.effects.EffectProvider

/**
 * Offers one transition in the editor's lists: provide builds a new instance of the transition
 * of class clazz. A titleRes of 0 means the transition has no title.
 */
interface TransitionEffectProvider : EffectProvider {

    val clazz: Class<*>

    val thumbRes: Int

    val iconRes: Int

    val titleRes: Int

    val id: String
}
