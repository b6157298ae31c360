/*
 * The base for a media item described by its Uri, size, duration and kind. Its identity comes only
 * from sourceUri.
 */
package app.gallery3

import android.net.Uri
import android.os.ParcelUuid
import java.util.UUID

abstract class MediaSource2 {

    abstract val title: String
    abstract val sourceUri: Uri
    abstract val width: Int
    abstract val height: Int
    abstract val isLocal: Boolean
    abstract val durationMs: Long
    abstract val isVideo: Boolean
    abstract val isSupported: Boolean

    abstract val format: ValidationResult?

    /**
     * Deterministic ID — same Uri always produces the same ParcelUuid.
     */
    val sourceId: ParcelUuid
        get() {
            // The ID is recomputed on every access and is not cached.
            val string = sourceUri.toString()
            // nameUUIDFromBytes builds an MD5-based version 3 UUID from the UTF-8 bytes, so equal
            // Uri strings give equal IDs.
            val uuid = UUID.nameUUIDFromBytes(string.toByteArray())
            return ParcelUuid(uuid)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaSource2) return false
        // Title, size and format are ignored, so two sources of different subclasses with the same
        // Uri are equal.
        return sourceId == other.sourceId
    }

    override fun hashCode(): Int {
        return sourceId.hashCode()
    }
}
