/*
 * Recording record for serialization; the main uri is kept as a String while the two others stay
 * Uri values.
 */
package app.effects7

import android.net.Uri

internal data class SerializableCameraRecording(
    val uri: String,
    val effects: List<String>?,
    val pipApplied: Boolean,
    val type: VideoSourceType,
    val containsAudio: Boolean,
    val additionalAudioSourceUri: Uri,
    val imageSourceUri: Uri
)
