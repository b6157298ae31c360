@file:JvmName("ScalingViewNames")

package app.coroutine.tasks

import app.editor.SoundWaveView2
import app.effects7.SoundRawData

// The names MultiTaskLambda kind 1 (the sound wave's bars, started by SoundWaveView2.reloadWaveform)
// reads on the view and its raw data. The block count is the inner width over the block width when
// the view takes its width from the layout (wave mode 0), else the shown duration over the block
// duration, the same sizes that SoundWaveView2.onMeasure uses.

/** The view's wave mode: 0 takes the width from the layout, 1 from the duration. */
internal val SoundWaveView2.mode: Int get() = waveMode

/** Width of one bar block, in pixels. */
internal val SoundWaveView2.widthDivisor: Float get() = blockWidth

/** The duration of audio the view shows (the effect's duration on the timeline), in ms. */
internal val SoundWaveView2.baseValue: Float get() = durationMs.toFloat()

/** Duration of one bar block, in ms. */
internal val SoundWaveView2.baseDivisor: Float get() = blockDuration

/** The whole source's duration, in ms: the samples cover it all. */
internal val SoundWaveView2.minValue: Long get() = endTime

/** Where the shown part starts in the source, in ms. */
internal val SoundWaveView2.maxValue: Long get() = startTime

/** The bars' amplitudes, one per block, which onDraw draws. */
@Suppress("UNCHECKED_CAST")
internal var SoundWaveView2.scale: List<Float>
    get() = blockAmplitudes as List<Float>
    set(value) {
        blockAmplitudes = value
    }

/** One averaged amplitude per block over the shown part of the source. */
internal fun SoundRawData.calculate(blocks: Float, shownMs: Float, sourceMs: Long, startMs: Long): List<Float> =
    resample(blocks, shownMs.toLong(), sourceMs, startMs)
