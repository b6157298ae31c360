package font

import android.content.Context
import android.graphics.Typeface
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel

/**
 * A font the text and caption editors offer: its name, the loaded typeface, the file it was
 * loaded from and, for a font that does not come from a file on the device, where it came from.
 */
data class FontEntry(
    @JvmField val name: String,
    @JvmField val typeface: Typeface,
    @JvmField val file: File?,
    @JvmField val source: String? = null
) {
    /** The font as the log lines name it (SystemTypefaceProvider.joinNames, ModuleRegistrar's default kind). */
    @JvmField val tag: String = name

    /**
     * The font's data in a direct buffer, as the text renderer takes it: the file mapped, or else
     * the source read from the app's assets.
     */
    fun loadBuffer(context: Context): ByteBuffer {
        file?.let { fontFile ->
            return RandomAccessFile(fontFile, "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.length()) }
        }
        val bytes = context.assets.open(source ?: throw IllegalStateException("Font $name has no data")).use { it.readBytes() }
        return ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder()).put(bytes).also { it.flip() }
    }
}
