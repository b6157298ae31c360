package com.fenriro.sdk.ve.media

import android.util.Size

/**
 * Video info model. Contains important data about the video content.
 * */
data class VideoInfo internal constructor(
    /**
     * Video mime type.
     * */
    val mimeType: String,
    /**
     * Video dimensions.
     * */
    val size: Size
)
