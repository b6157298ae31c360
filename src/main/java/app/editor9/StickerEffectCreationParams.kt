/*
 * Carries a sticker's pixel buffer, size, high-resolution url, title and id together.
 */
package app.editor9

import java.nio.ByteBuffer

data class StickerEffectCreationParams(
    val stickerBuffer: ByteBuffer,
    val width: Int,
    val height: Int,
    val hiResUrl: String,
    val title: String,
    val id: String,
)
