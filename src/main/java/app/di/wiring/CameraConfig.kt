package app.di.wiring

import camera.MediaType

/** The camera features that the plugin's JSON config turns on, and the record modes it offers. */
data class CameraConfig(
    val supportsBeauty: Boolean,
    val supportsColorEffects: Boolean,
    val supportsMasks: Boolean,
    val recordModes: List<MediaType>,
    val autoStartLocalMask: String?,
)
