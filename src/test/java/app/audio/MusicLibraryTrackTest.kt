package app.audio

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.stories.RequestUi
import app.stories.ScreenProvider
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.InstanceCreationException
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference

/**
 * The music job: the editors' music launcher ("musicTrackProvider") opens the music library over its host, as the
 * editor's requestTrack asks it; the library asks the licence again for its track sources (its view model, made in
 * onViewCreated) and, with none, refuses there, after its layout is made.
 */
@RunWith(RobolectricTestRunner::class)
class MusicLibraryTrackTest {
    @Test
    fun musicLibraryOpensAndAsksTheLicence() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.videoCreationFragmentContainer, host).commitNow()
        val launcher = GlobalContext.get().get<ScreenProvider>(named("musicTrackProvider"))
        val bundle = bundleOf("EXTRA_MIN_TRACK_DURATION_MS" to 500L, "EXTRA_VIDEO_DURATION_MS" to 4000L)
        val request = launcher.createScreen(activity, bundle) as RequestUi
        launcher.launch(WeakReference(host), request.intent) { }
        // The library's view model asks the licence (its track sources' availability): with none, it is refused.
        val refusal = assertThrows(InstanceCreationException::class.java) { ShadowLooper.idleMainLooper() }
        assertTrue(refusal.cause is IllegalArgumentException)
        val sheet = host.childFragmentManager.findFragmentByTag("ABV2") as GarneRexBottomSheet
        assertNotNull(sheet.view?.findViewById(R.id.fragment_container))
    }
}
