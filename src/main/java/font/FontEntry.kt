package font

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * A font that text can be set in: its name, the loaded typeface and where its data lies, a file
 * (system fonts) or a content source. loadBuffer maps that data for the text renderer.
 */
data class FontEntry(
    @JvmField val name: String,
    @JvmField val typeface: Typeface,
    @JvmField val file: File?,
    @JvmField val source: Uri? = null,
) {

    /**
     * The font data in a direct buffer, as the native text renderer takes it.
     */
    fun loadBuffer(context: Context): ByteBuffer {
        source?.let { uri ->
            return com.bumptech.glide.c_2.I(context, uri) ?: throw IllegalStateException("Cannot map font $uri")
        }
        val fontFile = file ?: throw IllegalStateException("Font $name has no data")
        return RandomAccessFile(fontFile, "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.length()) }
    }
}
