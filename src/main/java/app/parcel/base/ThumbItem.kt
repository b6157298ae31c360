package app.parcel.base

import android.net.Uri
import java.util.UUID

/**
 * Data class, so equality and hashing compare all four fields.
 */
internal data class ThumbItem(
    val uuid: UUID,
    val uri: Uri,
    val text: String?,
    val angle: Float,
)
