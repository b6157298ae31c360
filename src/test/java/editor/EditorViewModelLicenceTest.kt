package editor

import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.error.InstanceCreationException
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The timeline editor's job behind the screen's licence check: its view model, made by the program's own factory
 * (ComponentFactory kind 27) once all its parts resolve, asks the licence again for the editor's feature flags as it is
 * made and, with none, refuses there (the check stays in force).
 */
@RunWith(RobolectricTestRunner::class)
class EditorViewModelLicenceTest {
    @Test
    fun editorViewModelAsksTheLicence() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val refusal = assertThrows(InstanceCreationException::class.java) { GlobalContext.get().get<EditorViewModel>() }
        var cause: Throwable = refusal
        while (cause.cause != null) cause = cause.cause!!
        assertTrue(cause is IllegalArgumentException)
        assertTrue(cause.stackTrace.any { it.className == EditorViewModel::class.java.name && it.methodName == "<init>" })
    }
}
