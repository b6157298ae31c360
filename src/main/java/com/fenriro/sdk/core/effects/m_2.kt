package com.fenriro.sdk.core.effects

/**
 * An equalizer effect of a music clip: the audio filter graph that the converter applies to the
 * track. The equalizer providers provide it; a saved effect finds its equalizer by this graph.
 */
interface m_2 {
    val filterGraph: String
}
