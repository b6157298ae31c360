/*
 * Pushes PCM frames through a native audio filter graph. The graph is built from the filters
 * string in the default decoder format and attached to the queue's native handle. Converted
 * buffers come back through an AudioBufferListener wrapping this instance, and onReleaseBuffer
 * returns them to native code by index. addFrame and flush return native integer codes mapped by
 * AudioDataLoader.mapResult: 0 FINISHED, 1 SUCCESS, 2 FAILED, 3 RETRY_LATER. Any other code goes
 * to throwIllegalArgumentMessage.
 */
package com.fenriro.sdk.ve.media

import android.os.ParcelUuid
import androidx.annotation.Keep
import app.audio2.FrameSource
import app.effects7.Fraction
import app.media.AudioFrameParams
import app.utils.CommonUtils
import java.nio.ByteBuffer

internal class SingleAudioFormatter(
    @JvmField val uuid: ParcelUuid,
    filters: String,
    queue: BufferQueue,
    @JvmField val filterParams: (AudioFrameParams) -> Unit,
) {

    @Keep
    interface NativeListener {
        fun onAudioBufferConverted(
            dataIndex: Int,
            data: ByteBuffer,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long,
            samples: Int,
        )
    }

    @JvmField val format = AudioDecoder.Format.DEFAULT

    init {
        Fraction(0L, 3)
    }

    @JvmField val frameSize = format.channelCount * CommonUtils.mapCodeToType(format.format)
    /**
     * Properties initialize in declaration order, so format is already set when nativeInit runs
     * during construction.
     */
    @JvmField val nativeHandle = nativeInit(
        format,
        filters,
        false,
        AudioBufferListener(this),
        queue.nativeHandle
    )

    fun addFrame(source: FrameSource): SampleResult? {
        // The sample count is remaining bytes divided by frameSize, so 4096 bytes with a frameSize
        // of 4 gives 1024. A zero-capacity buffer is sent as null with no samples and pts 0/1.
        val result = if (source.buffer.capacity() > 0) {
            nativeAdd(
                nativeHandle,
                source.buffer,
                source.buffer.position(),
                source.buffer.remaining() / frameSize,
                source.source.numerator,
                source.source.denominator
            )
        } else {
            nativeAdd(nativeHandle, null, 0, 0, 0, 1)
        }
        return AudioDataLoader.mapResult(result)
    }

    fun clear() {
        nativeClear(nativeHandle)
    }

    fun flush(): SampleResult? {
        val value = nativeFlush(nativeHandle)
        return AudioDataLoader.mapResult(value)
    }

    private external fun nativeInit(
        fmt: AudioDecoder.Format,
        filtersGraph: String,
        isSingleMode: Boolean,
        listener: NativeListener,
        queueHandle: Long,
    ): Long

    private external fun nativeAdd(
        handle: Long,
        inSamples: ByteBuffer?,
        offsetInBytes: Int,
        sampleCount: Int,
        ptsNum: Long,
        ptsDen: Long,
    ): Int

    private external fun nativeFlush(handle: Long): Int
    private external fun nativeReleaseBuffer(handle: Long, dataIndex: Int)
    private external fun nativeClear(handle: Long)

    companion object {
        // @JvmStatic exposes this as a static method on the class for callers outside Kotlin.
        @JvmStatic
        fun onReleaseBuffer(audioFormatter: SingleAudioFormatter, handle: Long, bufferIndex: Int) {
            audioFormatter.nativeReleaseBuffer(handle, bufferIndex)
        }

        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
