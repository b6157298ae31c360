@file:JvmName("RecordingImage")

package datastore

import android.net.Uri
import app.audio2.MediaItem
import app.parcel.base.VideoRecordRange

/**
 * The image a recorded clip was made from (a photo taken in the camera becomes a clip), which
 * ExportCoroutine kind 10 deletes with the clip; null for a clip that has none. Of the media items
 * only VideoRecordRange keeps one, as imageSourceUri.
 */
internal fun MediaItem.imageUri(): Uri? = (this as? VideoRecordRange)?.imageSourceUri
