package app.handlers

import android.content.Context
import android.net.Uri
import app.parcel.base.VideoRecordRange
import app.video.VideoEditorUtils
import dispatchers.AppDispatchers
import dispatchers.DispatcherSet

/**
 * Reads an imported video's metadata (its duration and rotation) as the gallery clip that it
 * becomes, through VideoEditorUtils.extractInfo: null when the file can't be read.
 * LoadMediaItemLambda calls it on [dispatchers]' io dispatcher.
 */
class VideoInfoProvider(private val context: Context) {

    val dispatchers: DispatcherSet
        get() = AppDispatchers.dispatchers

    fun loadVideoInfo(uri: Uri): VideoRecordRange? = VideoEditorUtils.extractInfo(context, uri)
}

/** The import's metadata reader, on the video creation screen's context. */
val VideoCreationViewModel.videoInfoProvider: VideoInfoProvider
    get() = VideoInfoProvider(context)
