package app.editor7

import android.graphics.Typeface
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import editor.TextEditState
import app.editor.ui.EffectsConstants
import app.stories.TextAlignment
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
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
import java.util.concurrent.TimeUnit

/**
 * Job 14 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips: the
 * tools bar's text tool offers "add text" (captions too, the clips having sound), the text panel's align and fill
 * buttons restyle the text, a text is typed, and closing the keyboard keeps it as a text effect over the whole timeline,
 * in its style.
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

    @Suppress("UNCHECKED_CAST")
    private fun systemFonts() =
        Typeface::class.java.getDeclaredField("sSystemFontMap").apply { isAccessible = true }.get(null) as MutableMap<String, Typeface>

    @Test
    fun aTextTypedAndRestyledIsKeptAsATextEffect() {
        // The device's system fonts, which the text tool lists (Robolectric's legacy graphics leave the map empty).
        systemFonts()["sans-serif"] = Typeface.DEFAULT
        systemFonts()["serif"] = Typeface.SERIF
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel

        val tools = editor.binding.effectTypesList
        tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 1200, 300)
        tools.findViewHolderForAdapterPosition(viewModel.toolList.indexOf(EffectsConstants.TEXT))!!.itemView.performClick()
        settle()
        val popup = editor.textOptionsPopup!!.popupWindow as PopupWindow
        assertTrue(popup.isShowing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        popup.contentView.findViewById<View>(R.id.firstButton).performClick()
        settle()
        assertTrue(viewModel.screenState.value is TextEditState)

        val panel = editor.binding.textPanel.binding
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        panel.align.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        panel.fill.performClick()
        editor.binding.textInput.setText("Hello video")
        settle()
        editor.binding.textInput.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()

        val text = viewModel.effectsManager.getEffectList(true).single() as TextEffect
        val params = text.appearanceParams
        assertEquals("Hello video", params.text)
        assertEquals(TextAlignment.END.id, params.alignmentId)
        assertEquals(false, params.fillBackground)
        assertEquals("sans-serif", params.fontName)
        assertEquals(0L to 2000L, text.startOnTimelineMs to text.effectDurationMs)
        assertTrue(text.bitmap.width > 0 && text.bitmap.height > 0)
        assertTrue(failures.toString(), failures.isEmpty())
    }
}
