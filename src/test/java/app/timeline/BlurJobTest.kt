package app.timeline

import app.torridex.SessionEditor
import com.fenriro.sdk.ve.flow.exported
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The blur tool from the program's start: the first editor's blur button opens the blur editor (VideoCreationActivity.C)
 * on the editor's clip; its circle and square buttons each add a blur at the playhead, centred on the video, with its
 * mask, to the session's effects; done returns to the editor, which holds them, as its export does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class BlurJobTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun circleAndSquareBlursAreAddedFromTheBlurEditorsButtons() {
        koinAnewAtTheStart()
        val (activity, editor) = openEditorOnAClip()
        assertTrue(editor.tools.blurEffectsBtn.performClick())
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment")?.isResumed == true })
        val blurEditor = activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment") as TimelineEditorFragment
        val buttons = blurEditor.binding.timelineEffectEditorActionButtonsRecyclerView
        // The timeline shows the clip (its thumbs, the video's duration known) before a tap adds a blur at the playhead.
        assertTrue(idleUntil { blurEditor.editorSession.thumbnailData.d() != null })
        for (position in 0..1) {
            buttons.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }

        val blurs = blurEditor.editorSession.effectsRepository.textEffects.filterIsInstance<BlurEffect>()
        assertEquals(listOf(a_2.a, b_2.a), blurs.map { it.type })
        assertEquals(listOf("Circle blur", "Square blur"), blurs.map { it.title })
        // Both last the clip (1 s) on their own tracks, a square box centred on the video, each with its mask over the
        // video's frame (the masks' shapes: BlurMaskTest).
        assertEquals(listOf(0 to 1000L, 1 to 1000L), blurs.map { it.timelineIndex to it.effectDurationMs })
        val size = blurEditor.editorSession.surfaceSize()
        for (blur in blurs) {
            val box = blur.coordinatesParams
            assertEquals(size.width / 2f, box.x + box.width / 2, 1f)
            assertEquals(size.height / 2f, box.y + box.height / 2, 1f)
            assertEquals(box.width, box.height)
            assertEquals(size.width to size.height, blur.maskBitmap.width to blur.maskBitmap.height)
        }

        // Done saves them into the session, which the editor, shown again, restores its effects from; its export has them.
        val session = blurEditor.editorSession.timeline as SessionEditor
        (blurEditor.binding.playbackView.binding.effectActionImage).performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (session.loadBlurEffects().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value!!.size == 2 })
        val restored = editor.editorViewModel.objectEffects.value!!.map { it as BlurEffect }
        assertEquals(blurs.map { it.uuid to it.type }, restored.map { it.uuid to it.type })
        assertEquals(blurs.map { it.uuid.uuid }, exported(activity, editor).visualStack.map { it.effectUuid })
    }
}
