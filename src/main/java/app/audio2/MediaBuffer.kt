/*
 * Pairs an integer index with the byte buffer it refers to.
 */
package app.audio2

import java.nio.ByteBuffer

data class MediaBuffer(
    val index: Int,
    val data: ByteBuffer,
)
