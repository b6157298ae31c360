package app.export

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import android.view.View
import androidx.core.net.toFile
import app.cover.CoverImageFragment
import app.dialog.AlertDialogFragment
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.effects7.VideoSourceType
import app.export2.ExportManager
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.pickedClips
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Job 27, export: a two-clip session in the editor, its next (the draft declined), the cover picked, and the export
 * that the cover's done starts (ExportService, as the system starts the service) run to its end: the clips decoded,
 * drawn (EGL/GL stand-ins) and encoded with their sound, the file, the preview and the meta written; the success goes to
 * the activity, which hands it to its host as its result and finishes, with the data that the host started it with
 * (EXTRA_ADDITIONAL_EXPORT_DATA).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class, app.egl.HostMediaMuxer::class])
class ExportServiceRunTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun aTwoClipSessionIsExportedWithItsCoverAndHandedToTheHost() {
        licensed()
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        val activity = startBehindTheLicence(intent = Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java)
            .putExtra("EXTRA_ADDITIONAL_EXPORT_DATA", bundleOf("post" to "p42")))
        val clips = pickedClips(activity, "clip3", "clip4").zip(listOf(3000L, 4000L)) { uri, ms ->
            VideoRecordRange(durationMs = ms, speed = 1f, sourceUri = uri, type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)
        }
        // The editor, as the camera's records open it; its next asks about the draft, which is declined.
        activity.openVideoEditor(EditorArgs(VideoRangeList(clips), true, false, activity.recordingWithoutMask))
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (editor.binding!!.firstView as EditorOverlayView).binding.actions.binding.nextButton.performClick()
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment)
            .requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CoverFragment")?.isResumed == true })
        val done = (activity.supportFragmentManager.findFragmentByTag("CoverFragment") as CoverImageFragment).binding!!.doneButton
        idleUntil { done.isEnabled }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        done.performClick()
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedService() != null })
        val export = activity.viewModel.mediaHolder.media!!
        assertEquals(clips.map { it.sourceUri }, export.videoRanges.ranges.map { it.sourceUri })
        assertTrue(export.coverUri.toFile().length() > 0)

        // The success, handed to the host as the activity's result: the video, its preview and its meta.
        val success = exportedToTheEnd(activity)
        val video = success.videoList.single()
        assertEquals(720 to 1280, video.width to video.height)
        // The file holds the export's sound and, on this host, no frame of video (README, not available here).
        assertTrue(File(video.sourceUri.path!!).length() > 0)
        assertTrue(success.preview.toFile().length() > 0)
        assertTrue(success.metaUri.toFile().readText().isNotEmpty())
        // The host's data, beside the draft's id (none: the draft was declined).
        assertEquals("p42", success.additionalExportData.getBundle("export_input")!!.getString("post"))
        assertTrue(success.additionalExportData.containsKey("EXTRA_DRAFT_UUID"))
    }

    // An export that starts while the previous one still runs (its task holds its lock and is marked running to its
    // end, as ExportTask.export does) waits for that end and then goes on with a task of its own.
    @Test
    fun anExportStartedWhileThePreviousOneRunsGoesOnOnceItEnds() {
        val manager = ExportManager(null, null, null, null, null)
        val previous = manager.acquireSession()
        previous.lock.lock()
        previous.running = true
        val next = Executors.newSingleThreadExecutor().submit(Callable { manager.acquireSession() })
        while (!previous.lock.hasQueuedThreads()) Thread.sleep(1)
        // The previous export's end, as its finally runs it.
        previous.running = false
        previous.finished.signalAll()
        previous.lock.unlock()
        assertNotSame(previous, next.get(10, TimeUnit.SECONDS))
    }
}

/**
 * Runs the export service that the activity started (as the system starts it) until its job ends, and returns the
 * success that the finishing activity hands to its host as its result (RESULT_OK).
 */
fun exportedToTheEnd(activity: VideoCreationActivity): ExportedSuccess {
    Robolectric.buildService(ExportService::class.java, shadowOf(activity).nextStartedService).create().startCommand(0, 1)
    val request: ExportRequest = activity.get()
    val end = System.currentTimeMillis() + 60_000
    while (request.job?.isCompleted != true && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    ShadowLooper.idleMainLooper()
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    return shadowOf(activity).resultIntent.getParcelableExtra<ExportedSuccess>("EXTRA_EXPORTED_SUCCESS")!!
}
