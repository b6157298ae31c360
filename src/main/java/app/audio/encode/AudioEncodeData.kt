package app.audio.encode

import android.net.Uri

data class AudioEncodeData(
    val sources: List<AudioSource>,
    val extraAudioSourceUri: Uri,
) {
    init {
        // At most one MicSource is allowed among the sources
        require(sources.count { it is MicSource } <= 1)
    }

    /**
     * Null when sources holds no MicSource; init rules out a second match.
     */
    fun firstVideoSource() = sources.firstOrNull { it is MicSource } as? MicSource
}
