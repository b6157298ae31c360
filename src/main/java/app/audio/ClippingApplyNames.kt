package app.audio

import app.editor2.EditorSessionProvider
import app.prirenix.ClippingState
import app.prirenix.EffectHolder
import kotlinx.coroutines.flow.Flow
import app.torridex.TimelineEffect

// The names that the AI clipping's theme apply (applyClipping) reads: the session's editor (the provider's source, a
// SessionEditor in the app) and the theme store's load of a theme's track, whose states are the track's download
// (progress, the downloaded file, the failure), as the recommended sounds' loader reads it.

val EditorSessionProvider.editor: TimelineEffect get() = source

@Suppress("UNCHECKED_CAST")
fun EffectHolder.load(trackId: String, trackUrl: String): Flow<ClippingState> = loadEffects(trackId, trackUrl) as Flow<ClippingState>
