package audio

import android.content.Context
import app.audio.encode.AudioEncoder
import app.audio.encode.EncoderFactory
import app.audio.encode.EncoderHandle
import app.audio.encode.MuxerSession
import app.export2.ExportAudioSource
import app.export2.ExportAudioThread
import effects2.SpeedTimedEffect

/**
 * The export's audio encoder factory: when the muxer session starts, it starts one ExportAudioThread
 * that decodes the music tracks and the clips' own audio and mixes them into the session's audio
 * encoder. The speed effects are already in each source's timeline start and output duration
 * (ExportTask's buildAudioTracks/buildVideoClips), which the mixer stretches the source range to.
 */
class MethodChannelImpl(
    private val context: Context,
    private val musicTracks: List<ExportAudioSource>,
    private val clipTracks: List<ExportAudioSource>,
    val speedEffects: List<SpeedTimedEffect>
) : EncoderFactory {

    override fun create(audioEncoder: AudioEncoder, muxerSession: MuxerSession): EncoderHandle {
        val sources = musicTracks + clipTracks
        // Each source's uri by where it starts in the output.
        val tracks = sources.associate { it.startOnTimelineMs to it.playUri }
        return ExportAudioThread(context, sources, muxerSession, audioEncoder, tracks).also { it.start() }
    }
}
