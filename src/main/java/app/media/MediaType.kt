package app.media

/**
 * The kind of a media file, told by its MIME type: a picture, a video, a sound, or something the
 * editor doesn't take. The picture and the video are also read as IMAGE, Image and Video.
 */
enum class MediaType {
    PICTURE,
    VIDEO,
    AUDIO,
    UNKNOWN;

    companion object {
        @JvmField val IMAGE = PICTURE
        @JvmField val Image = PICTURE
        @JvmField val Video = VIDEO
    }
}

/** "image/png" gives PICTURE, "video/mp4" VIDEO, "audio/mpeg" AUDIO, anything else UNKNOWN. */
fun MediaType.Companion.fromMimeType(mimeType: String): MediaType = when {
    mimeType.startsWith("image/") -> MediaType.PICTURE
    mimeType.startsWith("video/") -> MediaType.VIDEO
    mimeType.startsWith("audio/") -> MediaType.AUDIO
    else -> MediaType.UNKNOWN
}
