package app.timeline

import com.fenriro.sdk.ve.flow.addBlurs
import com.fenriro.sdk.ve.flow.blurEditorOf
import com.fenriro.sdk.ve.flow.exported
import com.fenriro.sdk.ve.flow.firstEditorOfPickedClips
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The blur tool from the program's start (a clip picked in the camera's gallery, trimmed): the first editor's blur button
 * opens the blur editor (VideoCreationActivity.openBlurEditor) on the editor's clip; its circle and square buttons each add a blur at
 * the playhead, centred on the video, with its mask, to the session's effects; done leaves once they are saved, and the
 * editor, shown again, holds them (also after the app was left for the home screen and came back while the blur editor
 * was shown). Its blur button again opens the blur editor on them, where one more is added; done
 * brings the editor back with all three, as its export has them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class BlurJobTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun circleAndSquareBlursAreAddedFromTheBlurEditorsButtons() {
        licensed()
        koinAnewAtTheStart()
        val (activity, editor) = firstEditorOfPickedClips("tiny.mp4")
        val blurEditor = blurEditorOf(activity, editor)
        addBlurs(blurEditor, 0, 1)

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

        // The user leaves the app for the home screen and comes back: the blur editor, resumed, still holds both.
        val controller = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")
        controller.pause().stop().restart().resume()
        assertTrue(idleUntil { blurEditor.isResumed })
        assertEquals(blurs.map { it.uuid }, blurEditor.editorSession.getClips().map { it.uuid })

        // Done saves them into the session, which the editor, shown again, restores its effects from.
        blurEditor.binding.playbackView.binding.effectActionImage.performClick()
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value!!.size == 2 })
        val restored = editor.editorViewModel.objectEffects.value!!.map { it as BlurEffect }
        assertEquals(blurs.map { it.uuid to it.type }, restored.map { it.uuid to it.type })

        // The blur button again: the blur editor lists the editor's two blurs; a third added, done brings all three back.
        val again = blurEditorOf(activity, editor)
        assertTrue(idleUntil { again.editorSession.getClips().size == 2 })
        assertEquals(blurs.map { it.uuid }, again.editorSession.getClips().map { it.uuid })
        addBlurs(again, 0)
        val all = again.editorSession.getClips().map { it.uuid }
        assertEquals(3, all.size)
        again.binding.playbackView.binding.effectActionImage.performClick()
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value!!.size == 3 })
        assertEquals(all.toSet(), editor.editorViewModel.objectEffects.value!!.map { it.uuid }.toSet())
        assertEquals(all.map { it.uuid.toString() }.sorted(), exported(activity, editor).visualStack.map { it.effectUuid.toString() }.sorted())
    }
}
