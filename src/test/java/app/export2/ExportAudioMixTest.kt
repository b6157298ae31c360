package app.export2

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.os.ParcelUuid
import android.util.Size
import org.robolectric.RuntimeEnvironment
import app.audio.encode.AudioEncodeData
import app.audio.encode.AudioEncoder
import app.audio.encode.MuxerSession
import audio.MethodChannelImpl
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.media.AudioDataLoader
import com.fenriro.sdk.ve.media.NormalizationMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaCodec
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * The export's audio: a music track mixed into a clip's own sound (the export's audio encoder factory, as ExportTask
 * makes it and the muxer session starts it). The encoder (a Robolectric codec that keeps what it is fed, on a muxer
 * session without a video track, so that the audio starts the muxer alone) gets, sample by sample, the clip's sound at
 * its volume plus the music's at its own, as the program's decoder reads each alone.
 */
@RunWith(RobolectricTestRunner::class)
class ExportAudioMixTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    private fun copy(name: String): Uri {
        val file = File(context.filesDir, name)
        javaClass.getResourceAsStream(name)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file)
    }

    private fun source(uri: Uri, volume: Float) =
        ExportAudioSource(ParcelUuid(UUID.randomUUID()), uri, 0L, 1000L, 0L, 1000L, volume, FadeEffect.NONE, null)

    private fun ByteBuffer.shorts(): ShortArray {
        val shorts = order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        return ShortArray(shorts.remaining()).also { shorts.get(it) }
    }

    @Test
    fun musicIsMixedIntoTheClipAtEachVolume() {
        val clip = copy("clip.mp4")
        val music = copy("music.m4a")
        val fed = ByteArrayOutputStream()
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(48000, 48000) { input, output ->
            val bytes = ByteArray(input.remaining()).also { input.get(it) }
            fed.write(bytes)
            output.put(bytes)
        })
        val factory = MethodChannelImpl(context, listOf(source(music, 0.5f)), listOf(source(clip, 1f)), emptyList())
        val extra = Uri.fromFile(File(context.filesDir, "extra.m4a"))
        val session = MuxerSession(null, factory, File(context.filesDir, "out.mp4").path, AudioEncodeData(emptyList(), extra),
            null, 0L, 30f, MediaFormat(), Size(64, 48), false)
        val encoder = AudioEncoder(session, null)
        encoder.prepare()

        (factory.create(encoder, session) as Thread).join(20_000)

        val mixed = ByteBuffer.wrap(fed.toByteArray()).shorts()
        val clipAlone = AudioDataLoader.decodeAudioNormalized(context, clip, NormalizationMode.AS_IS, 4)!!
        val musicAlone = AudioDataLoader.decodeAudioNormalized(context, music, NormalizationMode.AS_IS, 4)!!
        val clipSamples = clipAlone.shorts()
        val musicSamples = musicAlone.shorts()
        assertEquals(2, clipAlone.channelCount)
        assertEquals(48000, musicAlone.sampleRate)
        // One second of stereo at 48 kHz, less the AAC frames' rounding.
        assertTrue("fed ${mixed.size}", mixed.size > 90_000)
        for (i in 0 until 90_000) {
            assertEquals("sample $i", clipSamples[i] + musicSamples[i] * 128 / 256, mixed[i].toInt())
        }
    }

    /** The music's waveform reads its samples reduced (MusicDataExtractor): one channel, at the source's rate. */
    @Test
    fun reducedDecodeHoldsOneChannel() {
        val music = AudioDataLoader.decodeAudioNormalized(context, copy("music.m4a"), NormalizationMode.REDUCED, 24)!!
        assertEquals(1, music.channelCount)
        assertEquals(48000, music.sampleRate)
        assertEquals(music.samples.remaining() / 2, music.shorts().size)
        assertTrue(music.shorts().size in 47_000..49_000)
    }
}
