/*
 * Supplies a TwitchRenderer sized to the requested drawing surface as the effect renderer for this
 * drawable.
 */
package com.fenriro.sdk.effects.ve.visual.twitch

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class TwitchDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return TwitchRenderer(drawSize)
    }
}
