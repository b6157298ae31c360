package alvezo

import android.net.Uri
import app.effects7.SoundRawData
import app.media.metadata.MusicDataExtractor
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * The AI clipping screen's adjust-track step over its manager, under the names that the sound wave request
 * (ChannelHandler.onValueChanged) and its loader (WaveformLoadLambda kind 2) use: the current track, the music
 * state whose error a load clears, the analyzer that reads the track's samples, and the adjusted track whose
 * sound wave the load fills.
 */
class TrackManager(private val manager: PrireNixManager, extractor: MusicDataExtractor) {
    val editorState get() = manager.musicState
    val state get() = manager.adjustTrack
    val analyzer = Analyzer(extractor)

    fun getTrack(): EditorMusicEffect? = manager.currentEffect()

    /** Reads a track's samples; null when they can't be decoded. */
    class Analyzer(private val extractor: MusicDataExtractor) {
        suspend fun analyze(uri: Uri): SoundRawData? = extractor.loadMetadata(uri)
    }
}
