package com.fenriro.sdk.effects.ve.visual.twitch

import android.util.Size

import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class TwitchDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return TwitchRenderer(drawSize)
    }
}
