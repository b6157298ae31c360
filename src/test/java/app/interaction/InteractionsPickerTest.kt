package app.interaction

import android.view.View
import app.callback.LicenseController
import app.editor6.EditorV1ViewModel
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.error.InstanceCreationException
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The editor's interactions tool, behind the launcher's licence check: the picker sheet opens on the activity as the
 * overlay's interactions button opens it (OverlayActionHandler action 3). With the editor config's defaults no
 * interaction is enabled, so its grid stays hidden beside the title and the close icon. When the sheet shows, its
 * show listener asks the editor's shared view model for the playback state, and that view model, made by the
 * program's own factory, asks the licence for its feature flags and, with none, refuses there.
 */
@RunWith(RobolectricTestRunner::class)
class InteractionsPickerTest {
    @Test
    fun pickerOpensWithItsGridHiddenAndAsksTheLicenceWhenShown() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val picker = InteractionsFragment()
        picker.show(activity.supportFragmentManager, "EditorInteractionsDialog")
        activity.supportFragmentManager.executePendingTransactions()

        assertSame(picker, activity.supportFragmentManager.findFragmentByTag("EditorInteractionsDialog"))
        assertTrue(picker.dialog!!.isShowing)
        assertEquals(View.GONE, picker.binding.list.visibility)
        assertEquals(View.VISIBLE, picker.binding.icon.visibility)

        val refusal = assertThrows(InstanceCreationException::class.java) { ShadowLooper.idleMainLooper() }
        assertTrue(refusal.message!!.contains(EditorV1ViewModel::class.java.name))
        var cause: Throwable = refusal
        while (cause.cause != null) cause = cause.cause!!
        assertTrue(cause is IllegalArgumentException)
        assertTrue(cause.stackTrace.any { it.className == LicenseController::class.java.name && it.methodName == "getLicense" })
        assertTrue(cause.stackTrace.any { it.className == EditorV1ViewModel::class.java.name && it.methodName == "<init>" })
    }
}
