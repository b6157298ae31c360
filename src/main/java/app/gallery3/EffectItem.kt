package app.gallery3

/**
 * A sound effect or playlist picked in the music library, which narrows a track load
 * (MusicRepository.fetchTracks); id names it at the music service.
 */
data class EffectItem(val id: String)
