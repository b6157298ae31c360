package app.editor7

import android.graphics.Typeface
import android.graphics.PixelFormat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.fenriro.sdk.ve.flow.addBlurs
import com.fenriro.sdk.ve.flow.blurEditorOf
import com.fenriro.sdk.ve.flow.firstEditorOfPickedClips
import com.fenriro.sdk.ve.flow.savedDraftSession
import com.fenriro.sdk.ve.flow.tools
import com.fenriro.sdk.ve.flow.objectEditorOf
import com.fenriro.sdk.ve.flow.systemFonts
import com.fenriro.sdk.ve.flow.tap
import com.fenriro.sdk.ve.flow.typeTexts
import android.widget.PopupWindow
import androidx.core.view.children
import com.fenriro.sdk.veui.ui.widget.BoardView
import app.ui.binding2.TextActionsBinding
import editor.TextEditState
import app.editor.ui.EffectsConstants
import app.stories.TextAlignment
import app.torridex.SerializableTextEffect
import app.torridex.SessionEditor
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.tapOutsideTheObjects
import com.fenriro.sdk.ve.flow.twoClips
import effects3.TextEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import java.util.concurrent.TimeUnit

/**
 * Job 14 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips: the
 * tools bar's text tool offers "add text" (captions too, the clips having sound), the text panel's align and fill
 * buttons restyle the text, its typeface and colour buttons show the font and colour lists, whose tapped rows style it,
 * a text is typed, and closing the keyboard keeps it as a text effect over the whole timeline, in its style (in the
 * stored session too); the new text stays selected until a tap beside it, after which the text tool adds a second one.
 * With the fill on (a new text's default), the tapped colour fills the text's background and the text takes its pair.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class TextJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The editor's session singles (the effects placed here) go with this test's process: the next start makes them anew.
        koinAnewAtTheStart()
        systemFonts().keys.removeAll(listOf("sans-serif", "serif"))
    }

    @Test
    fun twoTextsTypedAndRestyledAreKeptAsTextEffects() {
        // The device's system fonts, which the text tool lists (Robolectric's legacy graphics leave the map empty).
        systemFonts()["sans-serif"] = Typeface.DEFAULT
        systemFonts()["serif"] = Typeface.SERIF
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel

        // The first text: aligned to the end, without a fill, in the second font and the fourth colour.
        val firstColor = addText(editor, "Hello video", font = 1, color = 3) { panel ->
            panel.align.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            panel.fill.performClick()
        }
        assertEquals(EditorMode.addText, viewModel.screenState.value)
        tapOutsideTheObjects(editor)
        // The second text, as a user adds it: the first deselected (the new text stays selected, in the text state,
        // where the tools wait), the text tool again, the first font and the sixth colour (the fill on,
        // the colour is the text's background).
        val secondColor = addText(editor, "Second line", font = 0, color = 5) {}

        val texts = viewModel.effectsManager.getEffectList(true).map { it as TextEffect }
        assertEquals(listOf("Hello video", "Second line"), texts.map { it.appearanceParams.text })
        // The stored session keeps both, each in the colour tapped for it.
        val stored = (viewModel.sessionRepository as SessionEditor).loadEditorSessionV2()!!.editorEffectsParams.objects
        val (first, second) = stored.map { (it as SerializableTextEffect).appearanceParams }
        assertEquals(listOf("Hello video", "Second line"), listOf(first.text, second.text))
        assertEquals(TextAlignment.END.id, first.alignmentId)
        assertEquals(listOf(false, true), listOf(first.fillBackground, second.fillBackground))
        assertEquals(listOf("serif", "sans-serif"), listOf(first.fontName, second.fontName))
        assertEquals(firstColor, first.textColor)
        assertEquals(secondColor, second.backgroundColor)
        assertEquals(0L to 2000L, texts[0].startOnTimelineMs to texts[0].effectDurationMs)
        assertTrue(texts.all { it.bitmap.width > 0 && it.bitmap.height > 0 })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    /**
     * Job 14 in the first editor, reached from the start (a clip picked in the camera's gallery, trimmed), after a blur
     * (its blur button's blur editor, "Circle blur", left by its done): its text button opens the object editor on the
     * clip, whose "Add" opens the text editor; a text typed there and kept by closing the keyboard is placed in the object
     * editor at the playhead, on a row free of the blur, lasting the clip, twice (an empty one adds nothing); a touch on
     * the first, shown on the board, picks it up. The object editor's back applies them: the first editor is back and
     * holds both over the clip in its visual stack, and the draft that its next saves holds them in its session with that
     * duration.
     */
    @Test
    fun textsTypedInTheFirstEditorsObjectEditorReachItAndItsDraft() {
        systemFonts()["sans-serif"] = Typeface.DEFAULT
        licensed()
        koinAnewAtTheStart()
        val (activity, editor) = firstEditorOfPickedClips("tiny.mp4")
        val blurEditor = blurEditorOf(activity, editor)
        addBlurs(blurEditor, 0)
        val blur = blurEditor.editorSession.getClips().single()
        blurEditor.binding.playbackView.binding.effectActionImage.performClick()
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value?.size == 1 })
        // The timeline shows the clip before "Add" places a text at the playhead (an empty one adds nothing).
        val objects = objectEditorOf(activity) { editor.tools.textBtn.performClick() }
        // The device's part: the object editor's surface tells the player its size, whose viewport places the texts on the board.
        val surfaceView = objects.binding.timelineEffectEditorSurfaceView
        val holder = surfaceView.holder as ShadowSurfaceView.FakeSurfaceHolder
        assertTrue(idleUntil { surfaceView.height > 0 && holder.callbacks.isNotEmpty() })
        holder.callbacks.toList().forEach { it.surfaceChanged(holder, PixelFormat.RGBA_8888, surfaceView.width, surfaceView.height) }
        typeTexts(activity, objects, "First text", "", "Second text")
        val texts = objects.getViewModel().getTextEffects()
        assertEquals(listOf("First text", "Second text"), texts.map { it.appearanceParams.text })
        assertEquals(listOf(0L to 1000L, 0L to 1000L), texts.map { it.startOnTimelineMs to it.effectDurationMs })
        assertTrue(texts.none { it.timelineIndex == blur.timelineIndex })
        // A finger put down on the first text shown on the board picks it up: the board shows its delete area.
        val board = objects.binding.timelineEffectEditorBoardView
        assertTrue(idleUntil { board.children.any { BoardView.effectOf(it)?.uuid == texts[0].uuid && it.isShown } })
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0L, 0L, action, 5f, 5f, 0)
            board.children.first { BoardView.effectOf(it)?.uuid == texts[0].uuid }.dispatchTouchEvent(event)
            event.recycle()
            settle()
            if (action == MotionEvent.ACTION_DOWN) assertTrue(board.deleteImageBinding.image.isShown)
        }

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value?.size == 3 })
        assertEquals((texts + blur).map { it.uuid }.toSet(), editor.editorViewModel.objectEffects.value!!.map { it.uuid }.toSet())
        val drawn = editor.editorViewModel.trackManager.timeline.visualStack.filter { effect -> texts.any { it.uuid.uuid == effect.effectUuid } }
        assertEquals(listOf(0 to 1000, 0 to 1000), drawn.map { it.startTotal to it.endTotal })
        // Its next's save: the draft's session holds both texts, with their duration.
        val stored = savedDraftSession(activity, editor).getJSONArray("textOnVideo")
        assertEquals(listOf("First text" to 1000L, "Second text" to 1000L), (0 until stored.length()).map { stored.getJSONObject(it).run {
            getJSONObject("appearance_params").getString("text") to getLong("duration") } })
    }

    /**
     * Adds a text through the tools bar's text tool and its popup's "add text", [restyle]d on the text panel, its font
     * and colour tapped in the panel's lists at [font] and [color], typed and kept by closing the keyboard; gives the
     * tapped colour.
     */
    private fun addText(editor: EditorFragment, typed: String, font: Int, color: Int, restyle: (TextActionsBinding) -> Unit): Int {
        val viewModel = editor.viewModel
        tap(editor.binding.effectTypesList, viewModel.toolList.indexOf(EffectsConstants.TEXT))
        settle()
        val popup = editor.textOptionsPopup!!.popupWindow as PopupWindow
        assertTrue(popup.isShowing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        popup.contentView.findViewById<View>(R.id.firstButton).performClick()
        settle()
        assertTrue(viewModel.screenState.value is TextEditState)

        val panel = editor.binding.textPanel.binding
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        restyle(panel)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        panel.typeface.performClick()
        tap(editor.binding.fontOptionsList, font)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        panel.color.performClick()
        val colorRes = tap(editor.binding.colorOptionsList, color).tag as Int
        editor.binding.textInput.setText(typed)
        settle()
        editor.binding.textInput.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return colorRes
    }
}
