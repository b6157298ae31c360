package com.fenriro.sdk.effects.ve.visual.film

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Effect drawable whose renderer is a FilmRender sized to drawSize.
 */
class FilmDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment = FilmRender(drawSize)
}
