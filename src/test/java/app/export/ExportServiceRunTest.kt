package app.export

import android.media.MediaFormat
import android.net.Uri
import app.editor.ui.ExportHelper
import app.editor.ui.prepareExport
import app.editor4.Dialog2
import app.effects7.VideoSourceType
import app.egl.HostEGL14
import app.egl.HostMediaCodec
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import effects2.Effects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The editor's export of a one-clip session: its view model's export call (ExportHelper.prepareExport), the draft
 * question declined, then what the cover picker's done starts, ExportService, with the prepared clip, run as the program starts it: the preview, the clip
 * decoded (native video library), drawn (EGL/GL stand-ins) and encoded, its sound encoded, the muxer stopped, the
 * output file written, up to the licence check of the export's report. The host's MediaExtractor reads only the tracks a test gives it
 * (the clip's, as ffprobe lists them, and the output's once the muxer has made it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostMediaCodec::class])
class ExportServiceRunTest {
    private fun tracks(source: DataSource, audio: Boolean) {
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 48)
            .apply { setLong("durationUs", 1_000_000L) }, ByteArray(0))
        if (audio) ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)
            .apply { setLong("durationUs", 1_000_000L) }, ByteArray(0))
    }

    @Test
    fun oneClipIsExportedToTheOutputFile() {
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val exportHelper: ExportHelper = activity.get()
        val file = File(activity.filesDir, "clip.mp4")
        javaClass.getResourceAsStream("/app/export2/clip.mp4")!!.use { i -> file.outputStream().use { i.copyTo(it) } }
        tracks(DataSource.toDataSource(activity, Uri.fromFile(file)), true)
        val clip = VideoRecordRange(durationMs = 1000L, speed = 1f, sourceUri = Uri.fromFile(file),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)
        // As EditorViewModel.prepareExport(false, VideoEditorCallbacks(fragment, 5)): the kept draft goes to the activity.
        var result: Pair<Any?, Any?>? = null
        exportHelper.prepareExport(false, VideoRangeList(listOf(clip)), { isBackToExit: Any?, draft: Any? ->
            result = isBackToExit to draft
        }, true, null, emptyList<Any>(), 1f, Effects())
        ((exportHelper.exportResultLive.value as ConsumableValue<*>).consume() as Dialog2).negativeClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(result)
        // The activity's B() opens the cover picker, which asks the licence as it opens (BaseStoriesFragment); behind
        // it, its done hands the export on to ExportService (l_2 kind 4: the chosen cover stored, then J()).
        activity.J()
        val started = shadowOf(activity).nextStartedService
        assertEquals(ExportService::class.java.name, started.component!!.className)
        // What the service exports: the editor's clip, prepared by the export call (MediaHolder).
        assertEquals(clip.sourceUri, activity.viewModel.mediaHolder.media!!.videoRanges.ranges.single().sourceUri)
        Robolectric.buildService(ExportService::class.java, started).create().startCommand(0, 1)

        val request: ExportRequest = activity.get()
        var output: File? = null
        val end = System.currentTimeMillis() + 60_000
        while (request.job?.isCompleted != true && System.currentTimeMillis() < end) {
            if (output == null) {
                output = File((request.store as app.export2.ExportModule).muxerFactory.exportDirName.path!!).listFiles()?.firstOrNull { it.name.endsWith(".mp4") }
                    ?.also { tracks(DataSource.toDataSource(it.path), false); tracks(DataSource.toDataSource(activity, Uri.parse(it.path)), false) }
            }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        // The export ran to its end: the muxer stopped with the output written; then the flow's report of the export
        // (success or not) asks the licence (VideoEditorEventReporter), which refuses here and ends the flow.
        assertTrue(request.job!!.isCancelled)
        val written = File((request.store as app.export2.ExportModule).muxerFactory.exportDirName.path!!).listFiles()!!.single { it.name.endsWith(".mp4") }
        assertTrue(written.length() > 0)
    }
}
