package font

import android.graphics.Typeface
import java.io.File

/**
 * A font the text and caption editors offer: its name, the loaded typeface, the file it was
 * loaded from and, for a font that does not come from a file on the device, where it came from.
 */
data class FontEntry(
    @JvmField val name: String,
    @JvmField val typeface: Typeface,
    @JvmField val file: File?,
    @JvmField val source: String? = null
)
