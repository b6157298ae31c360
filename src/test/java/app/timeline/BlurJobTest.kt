package app.timeline

import android.graphics.Color
import app.editor6.VideoEditorFragment
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.openEditorOnAClip
import com.fenriro.sdk.ve.flow.tools
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import effects3.BlurEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The blur tool from the program's start: the first editor's blur button opens the blur editor (VideoCreationActivity.C)
 * on the editor's clip; its circle and square buttons each add a blur at the playhead, centred on the video, with its
 * mask, to the session's effects; back returns to the editor.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class BlurJobTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun circleAndSquareBlursAreAddedFromTheBlurEditorsButtons() {
        val (activity, editor) = openEditorOnAClip()
        assertTrue(editor.tools.blurEffectsBtn.performClick())
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment")?.isResumed == true })
        val blurEditor = activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment") as TimelineEditorFragment
        val buttons = blurEditor.binding.timelineEffectEditorActionButtonsRecyclerView
        for (position in 0..1) {
            buttons.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }

        val blurs = blurEditor.editorSession.effectsRepository.textEffects.filterIsInstance<BlurEffect>()
        assertEquals(listOf(a_2.a, b_2.a), blurs.map { it.type })
        assertEquals(listOf("Circle blur", "Square blur"), blurs.map { it.title })
        // Both last the clip (1 s) on their own tracks; each mask covers the shape's centre, not the frame's corner.
        assertEquals(listOf(0 to 1000L, 1 to 1000L), blurs.map { it.timelineIndex to it.effectDurationMs })
        for (blur in blurs) {
            val box = blur.coordinatesParams
            val mask = blur.maskBitmap
            assertEquals(255, Color.alpha(mask.getPixel((box.x + box.width / 2).toInt(), (box.y + box.height / 2).toInt())))
            assertEquals(0, Color.alpha(mask.getPixel(0, 0)))
        }

        activity.onBackPressed()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is VideoEditorFragment && it.isResumed } })
    }
}
