/*
 * Key pairing a uri with whether it is for video; the generated equals uses both fields and
 * hashCode mixes the same two.
 */
package app.audio2

import android.net.Uri

internal data class CacheKey(val isForVideo: Boolean, val uri: Uri) {

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + isForVideo.hashCode()
        return result
    }

    override fun toString(): String {
        return "CacheKey(uri=$uri, isForVideo=$isForVideo)"
    }
}
