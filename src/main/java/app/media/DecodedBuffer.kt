/*
 * Carries one decoded frame as a ByteBuffer, together with its FrameTransform, index, timestamp
 * and flags, as one DecodedData variant.
 */
package app.media

import com.fenriro.sdk.ve.media.FrameTransform
import java.nio.ByteBuffer

internal data class DecodedBuffer(
    val params: FrameTransform,
    val dataIndex: Int,
    val data: ByteBuffer,
    val presentationTimeUs: Long,
    val flags: Int,
) : DecodedData() {
    /**
     * Labels itself Buffer in logs.
     */
    override fun toString(): String =
        "Buffer(params=$params, dataIndex=$dataIndex, data=$data, presentationTimeUs=$presentationTimeUs, flags=$flags)"
}
