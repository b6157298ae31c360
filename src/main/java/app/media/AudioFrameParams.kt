/*
 * Pairs a parcelable UUID with a FrameSource as one value object.
 */
package app.media

import android.os.ParcelUuid
import app.audio2.FrameSource

data class AudioFrameParams(
    val uuid: ParcelUuid,
    val data: FrameSource,
)
