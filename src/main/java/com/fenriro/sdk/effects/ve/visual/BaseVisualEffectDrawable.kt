package com.fenriro.sdk.effects.ve.visual

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.EffectDrawable
import app.effects3.EffectRegistry
import app.callback.LicenseController
import java.nio.FloatBuffer
import java.util.UUID

abstract class BaseVisualEffectDrawable : EffectDrawable {

    private val mUuid = UUID.randomUUID()

    override fun getUuid(): UUID = mUuid

    /**
     * All instances of one class share this key, while uuid differs for each instance.
     */
    override fun getCacheKey(): String = javaClass.name

    override fun getType(): Int = 1

    override fun getRenderParamsProvider(): RenderParamsProvider = RenderParamsProvider { renderParams() }

    init {
        val effectId = EffectRegistry.getEffectId(javaClass)
        // Check if the effect in the available list
        val isEffectAvailable = with(LicenseController.license) {
            // A null license fails both checks, so construction throws IllegalArgumentException.
            this?.supportsAutoCut == true || this?.postProcessingEffects.orEmpty().contains(effectId)
        }
        require(isEffectAvailable) {
            "Not available"
        }
    }

    /**
     * Create effect renderer
     */
    abstract override fun createEffectRenderer(drawSize: Size): EffectRenderer

    companion object {
        /**
         * The render params of a visual effect: none, since it draws over the whole frame.
         */
        @JvmStatic
        fun renderParams(): FloatBuffer? = null
    }
}
