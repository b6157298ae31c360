/*
 * Pairs a caption with a flag telling whether playback is running.
 */
package captions

import app.speech.Caption

data class CaptionsEditingData(
    @JvmField
    val captionsData: Caption,
    val isPlaying: Boolean
)
