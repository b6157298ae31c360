/*
 * Writes an EditorArgs holding one VideoRecordRange into a Parcel, reads it back through its
 * creator and checks that the copy equals the original.
 */
package app.editor9

import android.graphics.RectF
import android.net.Uri
import android.os.Parcel
import app.audio2.CropSettings
import app.core.CenterInside
import app.core.CropModes
import app.core.VideoDrawParams
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorArgsParcelTest {

    @Test
    fun editorArgsSurviveAParcelThroughTheirCreators() {
        val drawParams = VideoDrawParams(CenterInside(CropModes), RectF(0f, 0f, 1f, 1f))
        // Every named field of the range gets a value here, including nested draw and crop
        // settings, so a field that the parcel drops or reorders shows up in the comparison.
        val range = VideoRecordRange(
            durationMs = 4000, speed = 2f, sourceUri = Uri.parse("file:///clip.mp4"), playFromMs = 500,
            drawParams = drawParams, type = VideoSourceType.GALLERY, pipApplied = true, containsAudio = true,
            cropSettings = CropSettings(1.5, RectF(0f, 0.1f, 1f, 0.9f), "crop"),
        )
        val args = EditorArgs(VideoRangeList(listOf(range)), saveDrafts = true, pipApplied = false, enableRecordingWithoutMask = true)

        val parcel = Parcel.obtain()
        parcel.writeParcelable(args, 0)
        // Rewinds to the start; without it the read begins past the written data.
        parcel.setDataPosition(0)
        // The class loader lets readParcelable find EditorArgs' creator from the class name that
        // writeParcelable stored first.
        val read = parcel.readParcelable<EditorArgs>(EditorArgs::class.java.classLoader)
        parcel.recycle()

        assertEquals(args, read)
    }
}
