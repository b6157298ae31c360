/*
 * Track record for serialization, with a millisecond range, local and optional remote uri, and a
 * consumed flag defaulting false.
 */
package app.effects7

import android.net.Uri
import java.util.UUID

internal data class SerializableCameraTrack(
    val id: UUID,
    val localUri: Uri,
    val title: String,
    val artist: String?,
    val fromMs: Long,
    val toMs: Long,
    val consumed: Boolean = false,
    val remoteUri: Uri?
)
