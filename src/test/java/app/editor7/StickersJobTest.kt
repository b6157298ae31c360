package app.editor7

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import app.di.VideoEditorModules
import app.editor.ui.EffectsConstants
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import app.torridex.SessionEditor
import com.fenriro.sdk.ve.flow.addBlurs
import com.fenriro.sdk.ve.flow.blurEditorOf
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.firstEditorOfPickedClips
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.savedDraftSession
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.tapOutsideTheObjects
import com.fenriro.sdk.ve.flow.tools
import com.fenriro.sdk.ve.flow.objectEditorOf
import com.fenriro.sdk.ve.flow.systemFonts
import com.fenriro.sdk.ve.flow.tap
import com.fenriro.sdk.ve.flow.typeTexts
import com.fenriro.sdk.ve.flow.twoClips
import editor.stickers.StickersDialogFragment
import effects3.BlurEffect
import effects3.StickerEffect
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Job 15 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips,
 * online, with the GIF service's stand-in (app.alnemex.GifServer over two GIFs) at the "giphyBaseUrl" setting: the tools
 * bar's stickers tool opens the sticker sheet on the trending GIFs, a search narrows them, and the GIF picked once its
 * preview has loaded is placed over the whole timeline, its high-resolution file then downloaded into the session; once
 * a tap beside it deselects it, the stickers tool opens the sheet again and a second GIF is placed the same way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostImageDecoder::class])
class StickersJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The editor's session singles (the effects placed here) go with this test's process: the next start makes them anew.
        koinAnewAtTheStart()
        systemFonts().remove("sans-serif")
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
    fun twoGifsPickedArePlaced() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val server = gifService(activity)
        try {
            val editor = openEditorV2(activity, twoClips(activity))
            val viewModel = editor.viewModel
            val stickers = { viewModel.effectsManager.getEffectList(true).filterIsInstance<StickerEffect>() }
            // The first GIF: the trending GIFs narrowed by a search, its one result picked.
            val sheet = openStickers(activity, editor)
            assertEquals(listOf("happy cat", "sad dog"), sheet.viewModel.stickers.value!!.map { it.title })
            (sheet.binding.search.binding.editorSearchTextView as EditText).setText("cat")
            assertTrue(runUntil { sheet.viewModel.query == "cat" && sheet.viewModel.pagination.value?.totalCount == 1 })
            assertEquals(listOf("happy-cat"), sheet.viewModel.stickers.value!!.map { it.id })
            pick(sheet, 0)
            assertTrue(idleUntil { stickers().singleOrNull()?.isHiRes == true })
            assertEquals(EditorMode.addSticker, viewModel.screenState.value)
            tapOutsideTheObjects(editor)
            // The second, as a user adds it: the first deselected (the sticker state, where the tools wait), the stickers tool again, the trending GIFs' second picked.
            pick(openStickers(activity, editor), 1)
            assertTrue(idleUntil { stickers().size == 2 && stickers().all { it.isHiRes } })

            assertEquals(listOf("happy cat", "sad dog"), stickers().map { it.title })
            assertTrue(stickers().all { (it.startOnTimelineMs to it.effectDurationMs) == (0L to 2000L) })
            assertTrue(stickers().all { File(it.uri.path!!).readBytes().contentEquals(gif) })
            assertTrue(failures.toString(), failures.isEmpty())
        } finally {
            server.stop()
        }
    }

    /** A search typed while the trending GIFs (more than a page) are scrolled to their end lists its own GIFs alone. */
    @Test
    fun aSearchTypedBeforeTheGridsEndIsScrolledListsItsOwnGifsAlone() {
        licensed()
        koinAnewAtTheStart()
        val activity = startBehindTheLicence()
        val server = gifService(activity)
        for (n in 10..58) File(activity.cacheDir, "gifs/dog-$n.gif").writeBytes(gif)
        try {
            val sheet = openStickers(activity, openEditorV2(activity, twoClips(activity)))
            assertEquals(50, sheet.viewModel.stickers.value!!.size)
            (sheet.binding.search.binding.editorSearchTextView as EditText).setText("cat")
            ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
            val grid = sheet.binding.results
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1200)
            grid.scrollBy(0, 100_000)
            assertTrue(runUntil { sheet.viewModel.query == "cat" && sheet.viewModel.pagination.value?.totalCount == 1 })
            assertEquals(listOf("happy-cat"), sheet.viewModel.stickers.value!!.map { it.id })
        } finally {
            server.stop()
        }
    }

    /**
     * Job 15 in the first editor, reached from the start (a clip picked in the camera's gallery, trimmed), after two texts
     * (its text button's object editor, applied by its back) and a blur (its blur button's blur editor, left by its done):
     * the first editor and its session hold the texts and the blur; its stickers button opens the object editor on them,
     * once each, whose add sticker opens the sticker sheet; the GIF picked there is placed in the object editor, whose
     * back applies it: the first editor is back and holds each item once, as its session, the draft saved at its next and
     * the export that follows do.
     */
    @Test
    fun aGifPickedInTheFirstEditorsObjectEditorReachesItAndItsExportBesideTextsAndABlur() {
        systemFonts()["sans-serif"] = Typeface.DEFAULT
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        // The GIF service's address set before the editor starts, as the host sets its Koin properties.
        VideoEditorModules.start(RuntimeEnvironment.getApplication())
        val server = gifService(RuntimeEnvironment.getApplication())
        val (activity, editor) = firstEditorOfPickedClips("tiny.mp4")
        app.store.markOnline(activity)
        val held = { editor.editorViewModel.objectEffects.value.orEmpty() }
        val session = { JSONObject((editor.editorViewModel.sessionRepository as SessionEditor).getSessionFile().readText()) }
        fun JSONObject.uuids(key: String) = getJSONArray(key).let { array -> (0 until array.length()).map { array.getJSONObject(it).getString("uuid") } }
        fun JSONObject.items() = listOf(uuids("textOnVideo"), uuids("gifOnVideo"), uuids("pixelateOnVideo"))
        try {
            var objects = objectEditorOf(activity) { editor.tools.textBtn.performClick() }
            typeTexts(activity, objects, "First text", "Second text")
            val texts = objects.getViewModel().getTextEffects().map { it.uuid.toString() }
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(idleUntil { editor.isResumed && held().size == 2 })
            val blurEditor = blurEditorOf(activity, editor)
            addBlurs(blurEditor, 0)
            val blur = blurEditor.editorSession.getClips().filterIsInstance<BlurEffect>().single().uuid.toString()
            blurEditor.binding.playbackView.binding.effectActionImage.performClick()
            assertTrue(idleUntil { editor.isResumed && held().size == 3 })
            assertEquals((texts + blur).toSet(), held().map { it.uuid.toString() }.toSet())
            assertEquals(texts to listOf(blur), session().run { uuids("textOnVideo") to uuids("pixelateOnVideo") })

            objects = objectEditorOf(activity) { editor.tools.stickersBtn.performClick() }
            assertTrue(idleUntil { objects.getViewModel().getClips().size >= 3 })
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals((texts + blur).sorted(), objects.getViewModel().getClips().map { it.uuid.toString() }.sorted())
            tap(objects.binding.timelineEffectEditorActionButtonsRecyclerView, 0)
            pick(sheetOnceListed(activity), 0)
            val placed = objects.getViewModel().getClips().filterIsInstance<StickerEffect>().single()
            assertEquals("happy cat", placed.title)

            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(idleUntil { editor.isResumed && held().any { it is StickerEffect } })
            assertEquals(listOf(placed.uuid), held().filterIsInstance<StickerEffect>().map { it.uuid })
            assertEquals((texts + blur + placed.uuid.toString()).sorted(), held().map { it.uuid.toString() }.sorted())
            assertEquals(listOf(texts, listOf(placed.uuid.toString()), listOf(blur)), session().items())
            assertEquals("happy cat", session().getJSONArray("gifOnVideo").getJSONObject(0).getString("title"))
            // Next's save: the draft holds them, and the export that follows draws them.
            assertEquals(listOf(texts, listOf(placed.uuid.toString()), listOf(blur)), savedDraftSession(activity, editor).items())
            assertTrue(idleUntil { activity.viewModel.mediaHolder.media != null })
            assertEquals((texts + blur + placed.uuid.toString()).sorted(),
                activity.viewModel.mediaHolder.media!!.effects.visualStack.map { it.effectUuid.toString() }.sorted())
            assertTrue(failures.toString(), failures.isEmpty())
        } finally {
            server.stop()
        }
    }

    private val gif by lazy { javaClass.getResourceAsStream("/editor/stickers/sticker.gif")!!.use { it.readBytes() } }

    /** Online, the GIF service's stand-in over two GIFs (happy-cat and sad-dog, the test's GIF) at the "giphyBaseUrl" setting. */
    private fun gifService(context: Context): app.alnemex.GifServer {
        app.store.markOnline(context)
        val folder = File(context.cacheDir, "gifs").apply { mkdirs() }
        for (name in listOf("happy-cat", "sad-dog")) File(folder, "$name.gif").writeBytes(gif)
        return app.alnemex.GifServer(folder).also { GlobalContext.get().setProperty("giphyBaseUrl", it.start()) }
    }

    /** The sticker sheet, once open and listing the trending GIFs. */
    private fun sheetOnceListed(activity: VideoCreationActivity): StickersDialogFragment {
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("EditorStickersDialog")?.isResumed == true })
        val sheet = activity.supportFragmentManager.findFragmentByTag("EditorStickersDialog") as StickersDialogFragment
        assertTrue(runUntil { sheet.viewModel.pagination.value != null })
        return sheet
    }

    /** Opens the sticker sheet with the tools bar's stickers tool, once it lists the trending GIFs. */
    private fun openStickers(activity: VideoCreationActivity, editor: EditorFragment): StickersDialogFragment {
        val tools = editor.binding.effectTypesList
        tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 1200, 300)
        tools.findViewHolderForAdapterPosition(editor.viewModel.toolList.indexOf(EffectsConstants.STICKERS))!!.itemView.performClick()
        return sheetOnceListed(activity)
    }

    /** Taps the sheet's GIF at [position] once its preview has loaded. */
    private fun pick(sheet: StickersDialogFragment, position: Int) {
        val grid = sheet.binding.results
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1200)
        val cell = grid.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(runUntil { cell.getTag(R.id.tag_editor_sticker_resource) != null })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        cell.performClick()
        settle()
    }
}
