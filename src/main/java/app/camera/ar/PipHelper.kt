package app.camera.ar

import android.view.View
import android.webkit.MimeTypeMap
import app.media.MediaType
import app.media.fromMimeType

/**
 * Tells the kind of a media file that may go into the picture-in-picture or the editor, by its
 * MIME type or by its name's extension.
 */
open class PipHelper() {

    /** The view that the picture-in-picture is shown over (the template preview's surface); null for the type helper alone. */
    var viewProvider: (() -> View)? = null
        private set

    constructor(viewProvider: () -> View) : this() {
        this.viewProvider = viewProvider
    }

    companion object {
        @JvmStatic
        fun getMediaTypeFromMime(mimeType: String): MediaType = MediaType.fromMimeType(mimeType)

        /**
         * Only the extension of the path counts: "song.mp3" gives AUDIO, a name without a known
         * extension UNKNOWN.
         */
        @JvmStatic
        fun getMediaTypeFromPath(path: String): MediaType {
            val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            return getMediaTypeFromMime(mimeType.orEmpty())
        }
    }
}
