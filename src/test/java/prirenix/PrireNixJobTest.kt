package prirenix

import android.net.Uri
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * AI clipping, opened on the imported clips as the import's observer (kind 4) opens it. The screen reports its
 * opening with the licence's analytics setting, so without a licence (none may be made) it stops there, after its
 * layout is made and before any theme is loaded.
 */
@RunWith(RobolectricTestRunner::class)
class PrireNixJobTest {
    @Test
    fun aiClippingAsksTheLicenceAsItOpens() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val session = activity.viewModel.sessionEditor as SessionEditor
        session.reset()
        session.setAspectSettings(EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS)
        val clip = VideoRecordRange(
            durationMs = 4000, speed = 1f, sourceUri = Uri.parse("file:///clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
        )
        val screen = PrireNixFragmentFactory.newInstance(VideoRangeList(listOf(clip)), false)
        val manager = activity.supportFragmentManager
        val refusal = assertThrows(IllegalArgumentException::class.java) {
            c_2.M(manager, screen, "PrireNixFragment", R.id.videoCreationFragmentContainer, false)
            manager.executePendingTransactions()
        }
        assertTrue(refusal.message!!.contains("License is unknown"))
        assertNotNull(screen.view?.findViewById(R.id.closeButton))
    }
}
