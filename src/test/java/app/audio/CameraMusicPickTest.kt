package app.audio

import android.net.Uri
import android.view.View
import androidx.core.net.toFile
import app.store.markOnline
import app.zalvaza.ZalvazaLibrary
import camera.CameraFragment
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Music from the libraries (job 22) from the program's start: the camera's music button opens the music library over
 * the camera, which lists the library's songs; a search finds one, the row's use button downloads it and opens the
 * track cut sheet, whose apply puts the cut track in the camera's session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class])
class CameraMusicPickTest {
    // The picked track stays in the camera's session (Koin's singles) as in a running process; the next test starts a new one.
    @After
    fun forget() {
        forgetLicence()
        koinAnewAtTheStart()
    }

    @Test
    fun cameraMusicButtonPutsAPickedCutTrackInTheSession() {
        licensed()
        val activity = startBehindTheLicence()
        markOnline(activity)
        // The program's setting for the library's address, pointed at the service's stand-in on this machine.
        GlobalContext.get().setProperty("zalvazaBaseUrl", ZalvazaLibrary.address)
        serveTones("Calm River", "Night Drive", "River Calm Song")
        val camera = activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.findViewById<View>(R.id.cameraOverlayMusicTopBtn).performClick())
        assertTrue(idleUntil { camera.childFragmentManager.findFragmentByTag("ABV2")?.isResumed == true })
        val library = camera.childFragmentManager.findFragmentByTag("ABV2") as GarneRexBottomSheet
        // The library opens on its songs.
        assertTrue(idleUntil { library.viewModel.trackList.value?.size == 3 })

        val cut = library.pick("Calm River")
        // The row picked, the list's footer goes back to its load-more state (TrackPollingLambda kind 5).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(MoreAction.INSTANCE, library.viewModel.screenState.value)
        assertEquals("Calm River", cut.binding.titleView.text.toString())
        assertEquals("Band", cut.binding.artistView.text.toString())
        cut.binding.trackSoundView.performClick()
        assertTrue(idleUntil { camera.childFragmentManager.findFragmentByTag("ABV2") == null })

        // The session's track: the song as the library served it, cut to the camera's longest video (the whole song).
        assertTrue(idleUntil { camera.viewModel.trackViewModelRef.readTrack() != null })
        val track = camera.viewModel.trackViewModelRef.readTrack()!!
        assertEquals("Calm River" to "Band", track.title to track.artist)
        assertEquals(0L to 8000L, track.fromMs to track.toMs)
        assertArrayEquals(File(ZalvazaLibrary.folder, "files/0.mp3").readBytes(), track.localUri.toFile().readBytes())
        assertEquals(track.localUri, camera.viewModel.selectedTrackData?.localUri ?: Uri.EMPTY)
    }
}
