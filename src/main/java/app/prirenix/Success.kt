package app.prirenix

import java.io.File

/**
 * The generated equals still compares both fields, so this hashCode stays consistent with it.
 */
data class Success(val file: File, val trackId: String) : ClippingState() {
    // Hash and text list the track id before the file, unlike the constructor order.
    override fun hashCode(): Int = trackId.hashCode() * 31 + file.hashCode()

    override fun toString(): String = "Success(trackId=$trackId, file=$file)"
}
