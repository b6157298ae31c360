package app.editor9

import app.stories.TextAlignment
import com.fenriro.sdk.core.render.gl.RecordingGLES20
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer

/**
 * The styled text effect, behind the licence check: the editor's text repository, from Koin, sets up its renderer as
 * the captions editor does (initRenderer) and renders a text in a preset style as renderBackground does. The text's
 * coverage texture, made by the native text utilities' stand-in over FreeType and uploaded to GL, holds the text's
 * pixels where the text stands (START: the left part) and none elsewhere, and both GL passes run to the bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingGLES20::class])
class TextEffectRepositoryTextTextureTest {
    @Test
    fun styledTextIsRenderedIntoItsTextureWhereTheTextStands() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val repository = GlobalContext.get().get<TextEffectRepository>()
        repository.initRenderer()
        // A subset of DejaVu Sans holding the glyphs of "Hi", in a direct buffer as FontEntry.loadBuffer gives it.
        val bytes = javaClass.getResourceAsStream("DejaVuSans-Hi.ttf")!!.readBytes()
        val font = ByteBuffer.allocateDirect(bytes.size).put(bytes).also { it.flip() }
        val style = repository.styleSettings.stylesById.getValue(304L).textRenderSettings
        RecordingGLES20.uploads.clear()

        val bitmap = repository.textRenderer.renderBitmap("Hi", TextAlignment.START, font, style, 100, 400)

        // Both passes' shaders load (the renderer's fallback on a failure is a blank 64 x 64 bitmap).
        assertEquals(400 to 100, bitmap.width to bitmap.height)

        // The text bitmap is 90 % of the size (360 x 90, rows of 360 bytes); "Hi" at the height's size stands left.
        val texture = RecordingGLES20.uploads.single()
        assertEquals(360 * 90, texture.size)
        fun covered(fromX: Int, toX: Int) = (0 until 90).count { y -> (fromX until toX).any { x -> texture[y * 360 + x] != 0.toByte() } }
        assertTrue(covered(0, 120) > 30)
        assertEquals(0, covered(180, 360))
    }
}
