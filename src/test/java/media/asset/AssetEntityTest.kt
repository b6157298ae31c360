/*
 * Checks that AssetEntity.buildUri picks the MediaStore collection from the type (1 for images, 2
 * for video, 0 for the external files collection) and appends the ID. It also checks that
 * directory gives the relative path.
 */
package media.asset

import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssetEntityTest {

    /**
     * Only the type varies. 42 is the ID expected at each URI's end, and "DCIM/Camera/" is the
     * relative path.
     */
    private fun asset(type: Int) = AssetEntity(
        42, "/sdcard/DCIM/Camera/clip.mp4", 0, 0, 0, 0, type, "clip.mp4", 0, 0, false, "DCIM/Camera/", "video/mp4"
    )

    @Test
    fun uriComesFromTheCollectionOfItsType() {
        assertEquals("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/42", asset(1).buildUri().toString())
        assertEquals("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/42", asset(2).buildUri().toString())
        assertEquals("${MediaStore.Files.getContentUri("external")}/42", asset(0).buildUri().toString())
    }

    @Test
    fun directoryIsTheRelativePathOnScopedStorage() {
        assertEquals("DCIM/Camera/", asset(2).directory)
    }
}
