/*
 * Holds an id, a URI, optional text and an angle for one thumbnail.
 */
package app.parcel.base

import android.net.Uri
import java.util.UUID

internal data class ThumbItem(
    @JvmField
    val uuid: UUID,
    @JvmField
    val uri: Uri,
    @JvmField
    val text: String?,
    @JvmField
    val angle: Float,
)
