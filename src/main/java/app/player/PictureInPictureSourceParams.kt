/*
 * Names a picture-in-picture video source by URI, with a playback volume that can change and
 * starts at 1.0f. Both take part in equality.
 */
package app.player

import android.net.Uri

class PictureInPictureSourceParams(@JvmField val uri: Uri) {
    /**
     * Part of equals and hashCode, so changing it while the object sits in a hash set or map key
     * moves its hash.
     */
    var playbackVolume: Float = 1.0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureInPictureSourceParams) return false

        if (uri != other.uri) return false
        if (playbackVolume.compareTo(other.playbackVolume) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + playbackVolume.hashCode()
        return result
    }

    override fun toString(): String {
        return "PictureInPictureSourceParams(uri=$uri, playbackVolume=$playbackVolume)"
    }

    companion object {
        /**
         * A single shared instance. Because playbackVolume can be reassigned, a change made
         * through EMPTY is seen everywhere EMPTY is used.
         */
        @JvmField
        val EMPTY = PictureInPictureSourceParams(Uri.EMPTY!!)
    }
}
