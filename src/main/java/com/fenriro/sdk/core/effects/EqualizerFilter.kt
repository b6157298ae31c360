package com.fenriro.sdk.core.effects

/**
 * An audio effect of a music track (an equalizer preset): the filter graph that the audio
 * converter runs the track through. Two effects are the same when their graphs are.
 */
data class EqualizerFilter(val filterGraph: String)
