package app.timeline

import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelUuid
import android.util.Size
import app.decoder.EditorUtils
import app.editor.ui.TimelineEffects
import blur.BlurDrawable
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import effects3.BlurEffect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.UUID

/**
 * Where a blur pixelates the frame: the mask of the drawable that the player draws for a blur
 * (EditorUtils.convertBlurToObjectEffect) is opaque inside the blur's shape and clear elsewhere. A circle fits the shorter
 * side of the blur's box, centred; a square takes the shorter side from the box's top-left corner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlurMaskTest {
    // A 300 x 200 box at (100, 200) on a 640 x 480 frame.
    private fun mask(shape: ShapeType): Bitmap {
        val box = ObjectEffectCoordinatesParams(100f, 200f, 300f, 200f, 1f, 0f)
        val blur = BlurEffect(ParcelUuid(UUID.randomUUID()), 0L, 1000L, 0, box, 0L, false, "blur", 1, shape,
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), 120)
        return (EditorUtils.convertBlurToObjectEffect(blur, TimelineEffects.timeline, Size(640, 480)).effect as BlurDrawable).mask
    }

    private fun Bitmap.covered(x: Int, y: Int) = Color.alpha(getPixel(x, y)) == 255
    private fun Bitmap.clear(x: Int, y: Int) = Color.alpha(getPixel(x, y)) == 0

    @Test
    fun circleCoversTheCircleInTheBoxOnly() {
        val mask = mask(a_2.a)
        assertEquals(640 to 480, mask.width to mask.height)
        // Centre (250, 300), radius 100.
        assertEquals(listOf(true, true, true, true), listOf(mask.covered(250, 300), mask.covered(348, 300),
            mask.covered(152, 300), mask.covered(250, 398)))
        assertEquals(listOf(true, true, true, true), listOf(mask.clear(105, 205), mask.clear(395, 300),
            mask.clear(175, 225), mask.clear(0, 0)))
    }

    @Test
    fun squareCoversTheShorterSideFromTheBoxCorner() {
        val mask = mask(b_2.a)
        // (100, 200) to (300, 400).
        assertEquals(listOf(true, true, true), listOf(mask.covered(101, 201), mask.covered(298, 398), mask.covered(200, 300)))
        assertEquals(listOf(true, true, true), listOf(mask.clear(302, 300), mask.clear(395, 205), mask.clear(639, 479)))
    }
}
