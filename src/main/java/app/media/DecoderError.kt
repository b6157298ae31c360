/*
 * Wraps an IOException so that a decoder failure travels as DecodedData.
 */
package app.media

import java.io.IOException

internal data class DecoderError(val exception: IOException) : DecodedData() {
    override fun toString(): String = "Error(exception=$exception)"
}
