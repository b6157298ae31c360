/*
 * Checks the picture-in-picture rects that the composition callbacks compute for a 1080x1920
 * output from a 1280x720 camera frame.
 */
package app.camera.ar

import android.graphics.Rect
import android.util.Size
import app.overlay.PiPParamsComposition
import app.overlay.PiPParamsSourceDrawData
import app.overlay.PiPSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipCompositionTest {
    private val output = Size(1080, 1920)
    private val frame = Size(1280, 720)

    /**
     * The callback is stored untyped, so the cast restores its (output size, frame size)
     * signature.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rectOf(composition: PiPParamsComposition, source: PiPSource): Rect {
        val entry = composition.params.first { it.config == source }
        return (entry.callback as (Size, Size) -> PiPParamsSourceDrawData?).invoke(output, frame)!!.rect
    }

    @Test
    fun cameraAloneCoversTheWholeOutput() {
        // The 1280x720 frame is scaled to 1920 rows and centred, cutting off both sides.
        assertEquals(Rect(-1166, 0, 2247, 1920), rectOf(PiPParamsComposition.DEFAULT, PiPSource.CAMERA))
    }

    @Test
    fun leftRightSplitPutsTheCameraLeftUntilSwapped() {
        val layout = SplitLayout(0)
        // Each half is 540x960, centred vertically; the landscape frame fills its height.
        assertEquals(Rect(-584, 480, 1124, 1440), rectOf(layout.sourceType(), PiPSource.CAMERA))
        // The extra source sits in the right half: its rect is the camera's shifted by 540, one
        // half's width.
        assertEquals(Rect(-44, 480, 1664, 1440), rectOf(layout.sourceType(), PiPSource.EXTRA))
        // Swapping horizontally exchanges the halves, so the camera takes the rect the extra
        // source had.
        layout.withAction(PipAction.SWAP_HORIZONTAL)
        assertEquals(Rect(-44, 480, 1664, 1440), rectOf(layout.sourceType(), PiPSource.CAMERA))
    }
}
