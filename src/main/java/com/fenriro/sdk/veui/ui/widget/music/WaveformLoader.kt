package com.fenriro.sdk.veui.ui.widget.music

import app.effects7.SoundRawData

/**
 * Turns a [SoundWaveView]'s sound data into its bars: [calculate] picks the bar count, and the
 * bars average the part of the source that the view shows (durationMs from positionMs, of
 * bufferedMs in all). The view gets them on its own thread.
 */
internal class WaveformLoader(
    private val view: SoundWaveView,
    private val source: SoundRawData,
    private val calculate: WaveformLoader.() -> Unit
) {
    fun waveCalculator(blocks: Int) {
        val samples = source.resample(blocks.toFloat(), view.durationMs, view.bufferedMs, view.positionMs)
        view.post {
            view.waveSamples = samples
            view.invalidate()
        }
    }

    fun load() = calculate()
}
