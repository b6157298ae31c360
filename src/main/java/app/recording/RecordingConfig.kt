package app.recording

import com.fenriro.sdk.core.effects.EqualizerFilter

/**
 * The settings a voice-over is recorded with: the voice effect (an equalizer preset's filter
 * graph, none for the plain voice) that the recorded clip's music effect carries, and that moves
 * with the clip while it is placed (app.editor.ui.EffectTimeCollector).
 */
data class RecordingConfig(val equalizerEffect: EqualizerFilter?)
