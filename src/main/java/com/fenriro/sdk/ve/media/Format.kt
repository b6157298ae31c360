/*
 * Describes a decoded audio layout as a format code, a channel count and a sample rate.
 */
package com.fenriro.sdk.ve.media

import androidx.annotation.Keep

interface AudioDecoder {

    @Keep
    data class Format(val format: Int, val channelCount: Int, val sampleRate: Int) {

        companion object {
            internal val DEFAULT = Format(2, 2, 48000)
        }
    }
}
