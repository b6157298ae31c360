package camera

import android.net.Uri
import app.audio2.MediaItem

/**
 * The record's second source beside its video, which CameraFragment's access check covers as well: a camera
 * clip's additional audio source (the reacted-to video's file; Uri.EMPTY when it has none). Other items have none.
 */
fun MediaItem.getExtraUri(): Uri? =
    (this as? CameraVideoDetails)?.additionalAudioSourceUri?.takeIf { it != Uri.EMPTY }
