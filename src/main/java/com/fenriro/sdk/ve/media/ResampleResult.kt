/*
 * Carries one resampled chunk: a buffer index, sample data, a sample count, and a delay expressed
 * as delaySecNum over delaySecDen seconds.
 */
package com.fenriro.sdk.ve.media

import androidx.annotation.Keep
import java.nio.ByteBuffer

interface AudioResampler {

    @Keep
    data class ResampleResult(
        val dataIndex: Int,
        val samples: ByteBuffer,
        val sampleCount: Int,
        val delaySecNum: Long,
        val delaySecDen: Long,
    )
}
