/*
 * Holds an ordered list of source configs; DEFAULT contains a single CAMERA entry built with
 * PiPCameraParamsConfig(7).
 */
package app.overlay

import app.pip.PiPCameraParamsConfig

data class PiPParamsComposition(val params: List<ConfigWithCallback>) {
    companion object {
        @JvmField
        val DEFAULT = PiPParamsComposition(
            listOf(
                ConfigWithCallback(
                    PiPSource.CAMERA,
                    PiPCameraParamsConfig(7),
                )
            )
        )
    }
}
