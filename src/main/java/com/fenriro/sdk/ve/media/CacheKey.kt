/*
 * Identifies one frame of a media source by its Uri and index.
 */
package com.fenriro.sdk.ve.media

import android.net.Uri

data class CacheKey(val uri: Uri, val frameIndex: Int)
