package app.editor7

import android.view.View
import android.widget.EditText
import app.editor.ui.EffectsConstants
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import editor.stickers.StickersDialogFragment
import effects3.StickerEffect
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Job 15 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips,
 * online, with the GIF service's stand-in (app.alnemex.GifServer over two GIFs) at the "giphyBaseUrl" setting: the tools
 * bar's stickers tool opens the sticker sheet on the trending GIFs, a search narrows them, and the GIF picked once its
 * preview has loaded is placed over the whole timeline, its high-resolution file then downloaded into the session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class StickersJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The editor's session singles (the effects placed here) go with this test's process: the next start makes them anew.
        koinAnewAtTheStart()
    }

    /** Runs the main looper, its clock let on (the sheet's searches wait their delay first), until [done] or 5 s. */
    private fun runUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        return done()
    }

    @Test
    fun aGifSearchedAndPickedIsPlaced() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        app.store.markOnline(activity)
        val folder = File(activity.cacheDir, "gifs").apply { mkdirs() }
        val gif = javaClass.getResourceAsStream("/editor/stickers/sticker.gif")!!.use { it.readBytes() }
        for (name in listOf("happy-cat", "sad-dog")) File(folder, "$name.gif").writeBytes(gif)
        val server = app.alnemex.GifServer(folder)
        GlobalContext.get().setProperty("giphyBaseUrl", server.start())
        try {
            val editor = openEditorV2(activity, twoClips(activity))
            val viewModel = editor.viewModel
            val tools = editor.binding.effectTypesList
            tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            tools.layout(0, 0, 1200, 300)
            tools.findViewHolderForAdapterPosition(viewModel.toolList.indexOf(EffectsConstants.STICKERS))!!.itemView.performClick()
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("EditorStickersDialog") != null })
            val sheet = activity.supportFragmentManager.findFragmentByTag("EditorStickersDialog") as StickersDialogFragment
            assertTrue(runUntil { sheet.viewModel.pagination.value != null })
            assertEquals(listOf("happy cat", "sad dog"), sheet.viewModel.stickers.value!!.map { it.title })

            (sheet.binding.search.K.c as EditText).setText("cat")
            assertTrue(runUntil { sheet.viewModel.query == "cat" && sheet.viewModel.pagination.value?.totalCount == 1 })
            assertEquals(listOf("happy-cat"), sheet.viewModel.stickers.value!!.map { it.id })
            val grid = sheet.binding.results
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1200)
            val cell = grid.findViewHolderForAdapterPosition(0)!!.itemView
            assertTrue(runUntil { cell.getTag(R.id.tag_editor_sticker_resource) != null })
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            cell.performClick()
            settle()

            assertTrue(idleUntil { (viewModel.effectsManager.getEffectList(true).singleOrNull() as? StickerEffect)?.isHiRes == true })
            val sticker = viewModel.effectsManager.getEffectList(true).single() as StickerEffect
            assertEquals("happy cat", sticker.title)
            assertEquals(0L to 2000L, sticker.startOnTimelineMs to sticker.effectDurationMs)
            assertArrayEquals(gif, File(sticker.uri.path!!).readBytes())
            assertTrue(failures.toString(), failures.isEmpty())
        } finally {
            server.stop()
        }
    }
}
