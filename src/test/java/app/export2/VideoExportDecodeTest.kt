package app.export2

import android.net.Uri
import android.util.Size
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.robolectric.Robolectric
import app.drafts.LazyProvider
import app.effects7.VideoSourceType
import android.content.Context
import app.media.DecodedBuffer
import app.media.DecoderError
import app.media.SeekNone
import app.media.VideoDecoderFactory
import app.media.VideoDecoderWorker
import app.parcel.base.VideoRecordRange
import app.tasks2.TaskRunnable
import decoding.DecoderOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The export's decode of a clip (VideoExportWork's decoder worker, software output): the clip's frames, decoded by the
 * native video library's decoder, reach the export's queue in order with the clip's picture, then the end of decoding.
 */
@RunWith(RobolectricTestRunner::class)
class VideoExportDecodeTest {
    @Test
    fun theClipsFramesReachTheExportQueue() {
        // The program's start (its licence check refuses here), which sets up its definitions (Koin).
        val context = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        // 1 s of FFmpeg's test pattern, 64x48 at 10 frames a second.
        val clip = VideoRecordRange(durationMs = 1000L, speed = 1f,
            sourceUri = Uri.fromFile(File(javaClass.getResource("tiny.mp4")!!.toURI())),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = false)
        val (work, worker) = decoderWorker(context, clip)
        Executors.newSingleThreadExecutor().execute(TaskRunnable(worker, 15))

        val times = mutableListOf<Long>()
        while (true) {
            val data = work.queue.poll(10, TimeUnit.SECONDS)
            if (data !is DecodedBuffer) {
                assertSame(SeekNone.INSTANCE, data)
                break
            }
            assertSame(worker.decodeParams, data.params)
            // Row 9 of the pattern's luma: grey bars of 38, 209 and 146, 8 columns each, from column 24.
            val row = ByteArray(24).also { data.data.duplicate().apply { position(9 * 64 + 24) }.get(it) }
            if (times.isEmpty()) assertEquals(List(8) { 38 } + List(8) { 209 } + List(8) { 146 }, row.map { it.toInt() and 0xff })
            times += data.presentationTimeUs
            // As the export's frame handler does once it has drawn the frame.
            worker.decoder.releaseBuffer(data.dataIndex)
        }
        assertEquals(List(10) { it * 100_000L }, times)
        assertEquals(64 to 48, worker.decodeParams.frameWidth to worker.decodeParams.frameHeight)
        assertEquals(64 * 48 * 3 / 2, worker.decodeParams.frameBytes)
        worker.close()
    }

    @Test
    fun aClipThatCantBeDecodedEndsTheExportsDecodeWithAnError() {
        val context = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val clip = VideoRecordRange(durationMs = 1000L, speed = 1f, sourceUri = Uri.fromFile(File("/nonexistent/clip.mp4")),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = false)
        val (work, worker) = decoderWorker(context, clip)
        Executors.newSingleThreadExecutor().execute(TaskRunnable(worker, 15))
        // No frame, and the error that VideoExportWork.encodeAll turns into an ExportIoException.
        val data = work.queue.poll(10, TimeUnit.SECONDS)
        assertEquals("Cant decode", (data as DecoderError).exception.message)
        worker.close()
    }

    private fun decoderWorker(context: Context, clip: VideoRecordRange): Pair<VideoExportWork, VideoDecoderWorker> {
        // VideoExportWork's own constructor needs the encoder's EGL surface, which the host lacks; its decoder
        // worker uses only its queue. The worker and the decode task are built as VideoExportWork builds and runs them.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val work = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            .invoke(unsafe, VideoExportWork::class.java) as VideoExportWork
        val options = DecoderOptions().apply { exportWork = work }
        val worker = VideoDecoderWorker(context, VideoDecoderFactory.INSTANCE, LazyProvider(27), Size(64, 48), clip,
            options, false)
        return work to worker
    }
}
