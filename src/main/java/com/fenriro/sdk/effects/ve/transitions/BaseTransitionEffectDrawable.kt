package com.fenriro.sdk.effects.ve.transitions

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.EffectDrawable
import java.nio.FloatBuffer
import java.util.UUID

/**
 * Base of the transitions between two clips: each draws over the whole frame for durationSec
 * seconds, its renderer reading the time since the transition started. Unlike the visual effects,
 * transitions are offered with no license check.
 */
abstract class BaseTransitionEffectDrawable(val durationSec: Float) : EffectDrawable {

    private val mUuid = UUID.randomUUID()

    override fun getUuid(): UUID = mUuid

    /**
     * Renderers are shared by cache key, and each renderer is built for one duration, so the key
     * holds both the class and the duration.
     */
    override fun getCacheKey(): String = javaClass.name + durationSec

    override fun getType(): Int = 8

    override fun getRenderParamsProvider(): RenderParamsProvider = RenderParamsProvider { renderParams() }

    abstract override fun createEffectRenderer(drawSize: Size): EffectRenderer

    companion object {
        /**
         * The render params of a transition: none, since it draws over the whole frame.
         */
        @JvmStatic
        fun renderParams(): FloatBuffer? = null
    }
}
