package camera

import android.os.Bundle
import app.player.PictureInPictureSourceParams
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The camera job behind the licence check: its view model, built from Koin as CameraFragment's viewModel gets it
 * (ServiceDefinitions kind 21), asks the licence as it is made (isReactMode's feature flags), so without one the
 * camera is refused there.
 */
@RunWith(RobolectricTestRunner::class)
class CameraRecordTest {
    @Test
    fun cameraViewModelAsksTheLicence() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val refused = assertThrows(Exception::class.java) {
            activity.getViewModel<CameraViewModel> { parametersOf(PictureInPictureSourceParams.EMPTY, Bundle()) }
        }
        var cause: Throwable = refused
        while (cause.cause != null) cause = cause.cause!!
        assertTrue(cause is IllegalArgumentException && cause.message!!.startsWith("SDK License is unknown!"))
    }
}
