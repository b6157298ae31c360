package androidx.lifecycle

import android.net.Uri
import app.editor6.ImagesEditorViewModel
import app.parcel.base.VideoRecordRange
import app.thumbnail.ThumbnailCreator
import dispatchers.AppDispatchers
import dispatchers.DispatcherSet

// The names that SharedSuspendLambda kind 7 (the images editor's slideshow of one picture) reads.

/** The maker of a picture's slideshow video: the images editor's ThumbnailCreator. */
val ImagesEditorViewModel.slideshowRepository: ThumbnailCreator
    get() = mediaFactory

/** The dispatchers that the slideshow maker works on. */
val ThumbnailCreator.dispatchers: DispatcherSet
    get() = AppDispatchers.provider

/** The record moved onto the picture's slideshow video [uri], keeping the picture as its image source. */
fun VideoRecordRange.copy(uri: Uri, originalUri: Uri?): VideoRecordRange =
    copy(sourceUri = uri, imageSourceUri = originalUri)
