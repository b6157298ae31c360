package com.fenriro.sdk.pe

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.circliva.circliva.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The photo editor job, given a picture: without a licence the activity lays out its editor container and its
 * (hidden) revoked-licence overlay, then refuses in onCreate before any editor opens.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoCreationActivityTest {
    @Test
    fun givenPictureWithoutLicenceIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "picture.jpg")
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(context, PhotoCreationActivity::class.java)
            .putExtra("EXTRA_PHOTO_EDITOR_ENABLED", false)
            .putExtra("EXTRA_PHOTO_EDITOR", Uri.fromFile(file))
        val controller = Robolectric.buildActivity(PhotoCreationActivity::class.java, intent)

        val refusal = assertThrows(IllegalArgumentException::class.java) { controller.create() }
        assertTrue(refusal.message!!.startsWith("SDK License is unknown!"))
        val activity = controller.get()
        assertEquals(activity.binding.rootView, activity.findViewById<View>(R.id.fragmentContainerView).parent)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.revokedLicenseParentView).visibility)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
