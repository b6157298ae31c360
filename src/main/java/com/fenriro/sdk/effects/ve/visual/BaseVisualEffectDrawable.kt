package com.fenriro.sdk.effects.ve.visual

import android.util.Size
import com.fenriro.sdk.core.effects.l_2
import com.fenriro.sdk.core.effects.p_2
import com.fenriro.sdk.core.effects.s_2
import app.effects3.EffectRegistry
import app.callback.LicenseController
import java.util.UUID

internal abstract class BaseVisualEffectDrawable : s_2 {

    private val mUuid = UUID.randomUUID()

    override val uuid: UUID
        get() = mUuid

    /**
     * All instances of one class share this key, while uuid differs for each instance.
     */
    override val cacheKey: String
        get() = javaClass.name

    override val type: Int
        get() = 1

    override val renderParamsProvider: p_2
        get() = p_2 { null }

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
    abstract override fun createEffectRenderer(drawSize: Size): l_2
}
