package app.export.video

import android.graphics.Rect
import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageFitterTest {
    @Test
    fun picturesAreCenteredWithBarsOnTheShortSide() {
        // A 2:1 landscape picture in a 1080x1920 frame keeps the width: 540 rows, centered.
        val letterbox = Rect(0, 0, 1080, 1920)
        ImageFitter.centerVertically(Size(1080, 1920), 0.5f, letterbox)
        assertEquals(Rect(0, 690, 1080, 1230), letterbox)
        // A 1:2 portrait picture in a 1920x1080 frame keeps the height: 540 columns, centered.
        val pillarbox = Rect(0, 0, 1920, 1080)
        ImageFitter.centerHorizontally(Size(1920, 1080), 2f, pillarbox)
        assertEquals(Rect(690, 0, 1230, 1080), pillarbox)
    }
}
