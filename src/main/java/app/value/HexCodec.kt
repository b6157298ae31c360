/*
 * Converts between hex strings and bytes, wraps strings as Koin qualifiers, and compares two text
 * configs property by property.
 */
package app.value

import app.firebase.Assertions
import font.TextMireFen

object HexCodec {
    @JvmStatic
    @Suppress("NestedBlockDepth")
    fun hexToBytes(input: String): ByteArray {
        // Each byte takes two characters, so an odd length is reported through Assertions.
        if (input.length % 2 != 0) {
            Assertions.throwIllegalArgumentMessage("Expected a string of even length")
        }
        return ByteArray(input.length / 2).apply {
            for (index in 0 until input.length step 2) {
                // Upper- and lower-case digits are both accepted: the pair "Ff" gives 15 * 16 + 15
                // = 255, stored as the byte -1.
                val msb = input[index].digitToIntOrNull(16)
                    ?: throw IllegalArgumentException("input is not hexadecimal")
                val lsb = input[index + 1].digitToIntOrNull(16)
                    ?: throw IllegalArgumentException("input is not hexadecimal")
                this[index / 2] = (msb * 16 + lsb).toByte()
            }
        }
    }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        return StringBuilder(bytes.size * 2)
            .apply {
                for (byte in bytes) {
                    // Masking drops the sign extension, so the byte -1 gives 255 and writes "ff".
                    // Output is always lower case, two characters per byte.
                    val unsigned = byte.toInt() and 0xFF
                    append("0123456789abcdef"[unsigned / 16])
                    append("0123456789abcdef"[unsigned % 16])
                }
            }.toString()
    }

    @JvmStatic
    fun of(string: String): StringValue {
        return StringValue(string)
    }

    @JvmStatic
    fun areConfigsEqual(config: TextMireFen, newConfig: TextMireFen): Boolean {
        // Stops at the first property that differs, and only these twelve properties decide the
        // result.
        if (config.fontName != newConfig.fontName) return false
        if (config.textColor != newConfig.textColor) return false
        if (config.fontSize != newConfig.fontSize) return false
        if (config.text != newConfig.text) return false
        if (config.link != newConfig.link) return false
        if (config.alignmentId != newConfig.alignmentId) return false
        // lineLengths is an array, so it is compared by its contents rather than by reference.
        if (!config.lineLengths.contentEquals(newConfig.lineLengths)) return false
        if (config.backgroundColor != newConfig.backgroundColor) return false
        if (config.fontIndex != newConfig.fontIndex) return false
        if (config.fillBackground != newConfig.fillBackground) return false
        if (config.isCaption != newConfig.isCaption) return false
        if (config.textStyleId != newConfig.textStyleId) return false
        return true
    }
}
