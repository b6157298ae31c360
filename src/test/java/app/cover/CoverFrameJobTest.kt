package app.cover

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.core.net.toFile
import app.dialog.AlertDialogFragment
import app.export.ExportService
import com.fenriro.sdk.core.render.gl.RecordingGLES20
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openVideoEditor
import com.fenriro.sdk.ve.flow.overlay
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job 20, the cover frame: from the first editor's next button, exporting without a draft opens the cover picker on
 * the two clips; a touch on its thumbnail strip picks a frame of the second clip, and done saves that frame as the
 * cover, which the export then carries (with its time) as the export service starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, RecordingGLES20::class])
class CoverFrameJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun aFramePickedOnTheStripIsSavedAsTheExportsCover() {
        licensed()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openVideoEditor(activity, twoClips(activity))
        editor.overlay.binding.actions.binding.nextButton.performClick()
        ShadowLooper.idleMainLooper()
        val confirm = activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment
        confirm.requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CoverFragment")?.isResumed == true })

        val cover = activity.supportFragmentManager.findFragmentByTag("CoverFragment") as CoverImageFragment
        val viewModel = cover.getViewModel()
        val picker = cover.binding!!.thumbnailPicker
        // The strip, as laid out, asks for the two clips' thumbnails, as many for each.
        assertTrue(idleUntil { viewModel.thumbsResult.value != null })
        val counts = viewModel.thumbsResult.value!!.videoRangesThumbsMeta.map { it.thumbsCount }
        assertTrue(counts.toString(), counts.size == 2 && counts[0] > 0 && counts[0] == counts[1])

        // Once the clips' thumbnails fill the strip, a touch at three quarters of it picks a frame of the second clip.
        idleUntil { picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.width * 0.75f, picker.height / 2f, 0)) && viewModel.positionMs > 0 }
        val picked = viewModel.positionMs
        assertTrue("picked $picked", picked in 1001..1999)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val framebuffers = RecordingGLES20.liveFramebuffers.toSet()
        cover.binding!!.doneButton.performClick()
        assertTrue(idleUntil { viewModel.coverState.value!!.uri != Uri.EMPTY })
        // The cover's offscreen target is released once read.
        assertEquals(emptySet<Int>(), RecordingGLES20.liveFramebuffers - framebuffers)

        val saved = viewModel.coverState.value!!.uri
        assertTrue(saved.toFile().length() > 0)
        val export = activity.viewModel.mediaHolder.media!!
        assertEquals(saved, export.coverUri)
        assertEquals(picked, export.coverTimestampMs)
        assertEquals(ExportService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)
        assertTrue(failures.toString(), failures.isEmpty())
    }

    /**
     * The cover's surface frame (a rounded layout) given a corner radius once laid out, at the same size: its drawn
     * corner is cut to the new radius.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRadiusGivenOnceLaidOutCutsTheCorners() {
        val frame = RoundedConstraintLayout(RuntimeEnvironment.getApplication())
        frame.setBackgroundColor(Color.RED)
        frame.layout(0, 0, 100, 100)
        frame.cornerRadius = 30
        // Its content, filling it, is drawn over its own red.
        frame.addView(View(frame.context).apply { setBackgroundColor(Color.BLUE); layout(0, 0, 100, 100) })
        val drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { frame.draw(Canvas(it)) }
        assertEquals(Color.BLUE, drawn.getPixel(50, 50))
        assertEquals(Color.RED, drawn.getPixel(1, 1))
    }
}
