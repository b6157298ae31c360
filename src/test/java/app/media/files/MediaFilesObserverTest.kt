/*
 * Checks that a change notified under a child of the observer's content URI reaches the gallery
 * gateway as exactly one reset.
 */
package app.media.files

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.gallery3.MediaStoreGateway
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MediaFilesObserverTest {
    @Test
    fun changeUnderTheFilesUriResetsTheGallerySource() {
        var resets = 0
        val context: Context = RuntimeEnvironment.getApplication()
        val observer = MediaFilesObserver(context, object : MediaStoreGateway {
            override fun reset() { resets++ }
        })
        // Registered with descendants included, so the row URI ending in 12 counts; the looper is
        // idled so the posted change is delivered before the count is read.
        context.contentResolver.registerContentObserver(MediaFilesObserver.CONTENT_URI, true, observer.observer)
        context.contentResolver.notifyChange(Uri.withAppendedPath(MediaFilesObserver.CONTENT_URI, "12"), null)
        ShadowLooper.idleMainLooper()
        assertEquals(1, resets)
    }
}
