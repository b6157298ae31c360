package prirenix

import app.torridex.SerializableVideoSource

// A saved theme's video as the screen's session restore reads it (PrireNixFragment.onViewCreated), to rebuild its
// VideoRecordRange field by field at the places SerializableVideoSource.toSource() fills: the played range, the source
// type, pipApplied (which VideoRecordRange's MediaItem side also reads as isMuted), additionalAudioSourceUri (its preview
// uri) and containsAudio.
val SerializableVideoSource.playFromMs get() = fromPositionMs
val SerializableVideoSource.playToMs get() = toPositionMs
val SerializableVideoSource.sourceType get() = type
val SerializableVideoSource.isMuted get() = pipApplied
val SerializableVideoSource.thumbnailUri get() = additionalAudioSourceUri
val SerializableVideoSource.isPip get() = containsAudio
