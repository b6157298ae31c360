package app.di.wiring

/** The editor features that the plugin's JSON config turns on. */
data class EditorConfig(
    val supportsVideoAspectFill: Boolean,
    val supportsColorEffects: Boolean,
    val supportsVisualEffects: Boolean,
    val supportsVoiceOver: Boolean,
    val supportsAudioEditing: Boolean,
    val supportsLowerThirds: Boolean = false,
)
