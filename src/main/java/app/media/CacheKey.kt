/*
 * Data-class key whose equality covers the URI, both flags and initialUs.
 */
package app.media

import android.net.Uri

data class CacheKey @JvmOverloads constructor(
    val uri: Uri,
    val isForVideo: Boolean = false,
    val isForStart: Boolean,
    val initialUs: Long,
)
