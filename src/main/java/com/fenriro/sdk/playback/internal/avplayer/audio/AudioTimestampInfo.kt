/*
 * Mutable holder for four audio counters; the set operator overwrites all of them in place so one
 * instance can be refilled and reused.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import androidx.annotation.Keep

@Keep
data class AudioTimestampInfo(
    var framesRead: Long,
    var framesAvailable: Int,
    var bufferSize: Int,
    var latencyFrames: Long
) {

    operator fun set(
        framesRead: Long,
        framesAvailable: Int,
        bufferSize: Int,
        latencyFrames: Long
    ) {
        this.framesRead = framesRead
        this.framesAvailable = framesAvailable
        this.bufferSize = bufferSize
        this.latencyFrames = latencyFrames
    }
}
