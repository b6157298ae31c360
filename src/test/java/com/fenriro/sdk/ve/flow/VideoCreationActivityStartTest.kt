package com.fenriro.sdk.ve.flow

import android.content.Intent
import android.net.Uri
import android.view.View
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.editor9.ModelItem
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import app.ui.AppUi
import camera.CameraFragment
import com.circliva.circliva.R
import com.fenriro.sdk.veui.data.templates.Template
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The program's start: without a licence the launcher shows the revoked-licence screen; behind the check (the test
 * sets the state that the check's success leaves) it opens the camera, and each screen that the activity opens opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class])
class VideoCreationActivityStartTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun startWithoutLicenceShowsTheRevokedScreen() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val revoked = activity.findViewById<View>(R.id.revokedLicenseParentView)
        // The licence state comes back on a background coroutine and is shown on the main thread.
        idleUntil { revoked.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, revoked.visibility)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun startBehindTheCheckOpensTheCameraWithItsControlsBound() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val camera = activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
        assertEquals(View.GONE, activity.findViewById<View>(R.id.revokedLicenseParentView).visibility)
        assertTrue(camera.isResumed)
        assertNotNull(camera.viewModel.config)
        assertEquals(View.VISIBLE, camera.binding.cameraOverlay.visibility)

        // The gallery control, once the click throttle's interval has passed, opens the gallery's pages.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.findViewById<View>(R.id.cameraOverlayGalleryBtn).performClick())
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") != null })
    }

    @Test
    fun eachOpenerOfTheActivityOpensItsScreen() {
        licensed()
        val activity = startBehindTheLicence()
        val clip = File(activity.cacheDir, "clip.mp4")
        javaClass.getResourceAsStream("/app/gallery4/tiny.mp4")!!.use { input -> clip.outputStream().use { input.copyTo(it) } }
        val clips = VideoRangeList(listOf(VideoRecordRange(durationMs = 1000, speed = 1f, sourceUri = Uri.fromFile(clip),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)))
        val openers = listOf<Pair<String, () -> Unit>>(
            "VideoEditorFragment" to { activity.openVideoEditor(EditorArgs(clips, true, false, true)) },
            // The interaction editor on the type that the editor's interactions sheet picks (CallbackDispatcher kind 12).
            "InteractionOnVideoFragment" to {
                val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
                editor.viewModel.stickerSelectedEvent.setValue(ConsumableValue(ModelItem.POLL))
                activity.openInteractionEditor(null)
            },
            "VideoTrimmerFragment" to { activity.openTrimmer(clips, null, null) },
            "TimelineEditorFragment" to { activity.openBlurEditor(clips, null) },
            "CoverFragment" to { activity.openCoverPicker() },
            "GalleryPagerFragment" to { activity.openTemplateGallery(Template("two", 3000, "", "", "", listOf(1500L, 1500L), emptyList())) },
            "DraftsFragment" to { activity.openDrafts() },
            "CameraFragment" to { activity.openCamera() }
        )
        for ((tag, open) in openers) {
            open()
            assertTrue(tag, idleUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true })
        }
    }

    /**
     * A hosting app's start with its music track (EXTRA_AUDIO_TRACK_DATA): the camera opens with it in its session; a new
     * start (a new process) with another track begins a new session, whose camera holds that one.
     */
    @Test
    fun theHostsTrackIsTheCamerasTrack() {
        licensed()
        for (name in listOf("Song One", "Song Two")) {
            val track = hostTrack(name)
            koinAnewAtTheStart()
            val activity = startBehindTheLicence(intent = Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java)
                .putExtra("EXTRA_AUDIO_TRACK_DATA", track))
            val camera = activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
            assertTrue(idleUntil { camera.viewModel.trackViewModelRef.readTrack() != null })
            settle()
            assertEquals(track, camera.viewModel.trackViewModelRef.readTrack())
            assertEquals(track, camera.viewModel.selectedTrackData)
        }
    }
}
