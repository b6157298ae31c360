package app.recording

import com.fenriro.sdk.core.effects.m_2

/**
 * What a voice recording is started with (audio.VoiceRecorder.start): the voice effect (an equalizer
 * filter graph, null for none) that the recorded clip gets as its equalizerEffect, as the voice-over
 * helper and its playhead collector copy it onto the new music effect.
 */
data class RecordingConfig(val equalizerEffect: m_2?)
