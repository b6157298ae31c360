package keyregistry

import com.google.crypto.tink.Parameters
import com.google.crypto.tink.internal.MutableParametersRegistry

/**
 * Tink's global registry of key templates by name (tink-android's MutableParametersRegistry), as AppUtils.getTemplate
 * reads it: each read of templatesByName hands on to the global registry (its names, each with its parameters).
 */
class KeySpecRegistry private constructor() {
    val templatesByName: Map<String, Parameters>
        get() {
            val registry = MutableParametersRegistry.globalInstance()
            return registry.names.associateWith { registry.get(it) }
        }

    companion object {
        @JvmField
        val instance = KeySpecRegistry()
    }
}
