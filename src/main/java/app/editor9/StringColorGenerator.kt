/*
 * Turns a string into a color taken from its hash, so equal strings always get the same color.
 */
package app.editor9

import android.graphics.Color
import android.util.Log

object StringColorGenerator {

    private const val TAG = "StringColorGenerator"

    fun generateColor(inputString: String): Int {
        return try {
            val hashCode = inputString.hashCode()
            // Keeps the hash's low 24 bits as six hex digits, so hash 0x12ABCDEF gives "#ABCDEF";
            // a six-digit string parses as a fully opaque color.
            val color = Color.parseColor(String.format("#%06X", (0xFFFFFF and hashCode)))
            color
        } catch (e: IllegalArgumentException) {
            Log.w(
                TAG,
                "generateColor", e
            )
            Color.WHITE
        }
    }

}
