package masks

import app.mask.MaskEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectProvider

/**
 * The provider of a saved mask that the editor restores (EditorV1ViewModel.restoreTimedEffect, kind 2, the one it
 * makes): the mask among the AR controller's masks whose uri the saved effect holds; provide builds a new mask effect
 * over that uri, as the AR list's own mask providers (app.effects.gl.BitmapCallback) do.
 */
class MaskEffectProvider(private val mask: Effect, @Suppress("UNUSED_PARAMETER") kind: Int) : EffectProvider {

    override fun provide(): Any = MaskEffect(mask.effectUri)
}
