package com.fenriro.sdk.ve.flow

import android.view.View
import com.circliva.circliva.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The program's start: the launcher activity starts, and without a licence it shows the revoked-licence screen. */
@RunWith(RobolectricTestRunner::class)
class VideoCreationActivityStartTest {
    @Test
    fun startWithoutLicenceShowsTheRevokedScreen() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val revoked = activity.findViewById<View>(R.id.revokedLicenseParentView)
        // The licence state comes back on a background coroutine and is shown on the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (revoked.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.VISIBLE, revoked.visibility)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
