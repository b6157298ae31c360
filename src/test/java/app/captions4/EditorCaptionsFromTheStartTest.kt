package app.captions4

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.drafts.DraftsFragment
import app.editor.ui.EffectsConstants
import app.editor7.EditorFragment
import app.gallery3.CheckableData
import app.parcel.base.EditorType
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import font.FontEntry
import app.captions3.SpeechToTextServer
import app.di.VideoEditorModules
import app.captions.CaptionsAdapter
import app.editor7.CaptionsBottomSheet
import app.editor7.CaptionsEditingSheet
import app.editor9.EditorEffectsManager
import effects3.TextEffect
import app.store.markOnline
import app.torridex.SerializableTextEffect
import app.torridex.SessionEditor
import com.fenriro.sdk.ve.flow.firstEditorOfPickedClips
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.savedDraftSession
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import drafts.DraftsManager
import drafts.VideoEditorBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import plugin.EditorConfig
import plugin.VideoEditorPlugin
import java.util.concurrent.TimeUnit

/**
 * Captions from speech (job 24) from the program's start: with the host's captions settings (its config's captions
 * block, loaded as the host's call loads it) pointing at the speech-to-text stand-in, the first editor's captions
 * button opens the captions sheet over the object editor (its fonts listed) and the clip's sound, uploaded and
 * transcribed, becomes the editor's caption; a colour picked in the style's colour list recolours it, and a line edited in
 * the captions' editing sheet and saved becomes its text, which the object editor's apply hands back to the first editor
 * (the clip picked in the camera's gallery), into the session that it restores its effects from, and its next's draft. In the second editor,
 * reached from a saved draft's edit, the text tool's captions option does the same, and silent clips show that no speech
 * was recognized.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorCaptionsFromTheStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun forget() = forgetLicence()

    private fun hostModule(config: EditorConfig) = VideoEditorBridge(config, VideoEditorPlugin()).target as Module

    /** The device's system fonts, which the captions are drawn in (Robolectric's legacy graphics leave the map empty). */
    private val systemFonts = com.fenriro.sdk.ve.flow.systemFonts()

    /** The speech-to-text stand-in started, and the host's config whose captions block points at it; sans-serif set. */
    private fun captionsHost(): Pair<SpeechToTextServer, EditorConfig> {
        val server = SpeechToTextServer(folder.newFolder("speech"), "host-key")
        val base = server.start()
        systemFonts["sans-serif"] = Typeface.DEFAULT
        return server to EditorConfig(JSONObject().put("captions", JSONObject().put("uploadUrl", "${base}v1/media")
            .put("transcribeUrl", "${base}v1/transcribe").put("apiKey", "host-key")))
    }

    /** The sheet's edit button opens the captions' editing sheet; its first line's text field takes [text], and its save. */
    private fun editFirstLine(activity: VideoCreationActivity, sheet: CaptionsBottomSheet, text: String) {
        sheet.binding.editButton.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CaptionsV2BottomSheet")?.isResumed == true })
        val editing = activity.supportFragmentManager.findFragmentByTag("CaptionsV2BottomSheet") as CaptionsEditingSheet
        val lines = editing.listBinding.captionsList.adapter!!
        assertTrue(idleUntil { lines.itemCount > 0 })
        val line = lines.createViewHolder(editing.listBinding.captionsList, 0).also { lines.bindViewHolder(it, 0) }
        (line as CaptionsAdapter.CaptionViewHolder).captionText.setText(text)
        editing.listBinding.saveChangesButton.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun editorOf(activity: com.fenriro.sdk.ve.flow.VideoCreationActivity) =
        activity.supportFragmentManager.findFragmentByTag("ObjEffEditorFragment") as? ObjectEffectEditorFragment

    @Test
    fun captionsButtonTranscribesTheClipIntoACaption() {
        // The host's call: its config's captions block loaded over the editor's modules before the editor starts.
        val (server, config) = captionsHost()
        try {
            licensed()
            // Koin anew, as a new process starts it, with the host's module over the editor's; the app's native library
            // folder holds its ffmpeg program (the audio's extraction runs it).
            koinAnewAtTheStart()
            RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
            VideoEditorModules.start(RuntimeEnvironment.getApplication())
            loadKoinModules(hostModule(config))
            val (activity, editor) = firstEditorOfPickedClips("/app/captions4/tiny.mp4")
            markOnline(activity)
            (editor.binding!!.firstView as EditorOverlayView).binding.actions.binding.captionsBtn.performClick()
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CaptionsBottomSheet")?.isResumed == true })
            val sheet = activity.supportFragmentManager.findFragmentByTag("CaptionsBottomSheet") as CaptionsBottomSheet
            // The sheet's font list shows the captions' fonts (checkable font entries), the checked one marked.
            val fonts = sheet.trackAdapter.value
            assertTrue(idleUntil { fonts.itemCount > 0 })
            val row = fonts.createViewHolder(FrameLayout(activity), 0).also { fonts.bindViewHolder(it, 0) }.itemView as TextView
            @Suppress("UNCHECKED_CAST")
            val first = fonts.differ.currentList[0] as CheckableData<FontEntry>
            assertEquals(first.data.name, row.text.toString())
            assertEquals(first.checked, row.isActivated)
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline && (editorOf(activity)?.getViewModel()?.getTextEffects()?.isEmpty() != false)) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
            // The clip's one second of sound is transcribed into one caption on the editor's timeline.
            val caption = editorOf(activity)!!.getViewModel().getTextEffects().single()
            assertEquals(listOf<Any>("[sound]", 0L, 1000L), listOf(caption.textParams.text, caption.startOnTimelineMs, caption.effectDurationMs))
            // The language text opens the language list, its rows laid out; its done goes back to the captions.
            sheet.binding.languageText.performClick()
            assertTrue(idleUntil { sheet.binding.captionsLanguagesList.isShown && sheet.binding.captionsLanguagesList.findViewHolderForAdapterPosition(0) != null })
            sheet.binding.doneButton.performClick()
            // The captions' style as a user picks it: the style button, the style bar's colour button, a colour of the
            // list it shows, and done: the caption in the editor's session takes that colour.
            assertTrue(sheet.binding.styleButton.isShown)
            sheet.binding.styleButton.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(sheet.binding.textActionsView.binding.secondImage.isShown)
            sheet.binding.textActionsView.binding.secondImage.performClick()
            val colors = sheet.binding.captionsTextColorList
            assertTrue(colors.isShown)
            colors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            colors.layout(0, 0, 1080, 200)
            val picked = colors.findViewHolderForAdapterPosition(3)!!.itemView.also { it.performClick() }.tag as Int
            assertTrue(sheet.binding.doneButton.isShown)
            sheet.binding.doneButton.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val styled = (GlobalContext.get().get<EditorEffectsManager>().textEffects().single() as TextEffect).appearanceParams
            assertEquals(picked, if (styled.fillBackground) styled.backgroundColor else styled.textColor)
            // A line edited as a user does: the sheet's edit button opens the captions' editing sheet, the line's text
            // field takes a new text and its save keeps it as the caption's text in the editor's session.
            editFirstLine(activity, sheet, "spoken words")
            val session = GlobalContext.get().get<EditorEffectsManager>().textEffects().single() as TextEffect
            assertEquals("spoken words", session.appearanceParams.text)
            // The object editor's own list takes the edited line. The sheet's done closes it, and the object editor's back
            // applies the captions: the first editor is back with the caption, restored from the session that holds the edited line.
            assertEquals(listOf("spoken words"), editorOf(activity)!!.getViewModel().getTextEffects().map { it.textParams.text })
            sheet.binding.doneButton.performClick()
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CaptionsBottomSheet") == null })
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value.orEmpty().isNotEmpty() })
            assertEquals(listOf(caption.uuid), editor.editorViewModel.objectEffects.value!!.map { it.uuid })
            val restored = (editor.editorViewModel.projectSource as SessionEditor).loadEditorEffects().objects
            assertEquals(listOf("spoken words"), restored.filterIsInstance<SerializableTextEffect>().map { it.appearanceParams.text })
            // The first editor's next saves the draft, which holds the edited line.
            val stored = savedDraftSession(activity, editor).getJSONArray("textOnVideo")
            assertEquals(listOf("spoken words"), (0 until stored.length()).map {
                stored.getJSONObject(it).getJSONObject("appearance_params").getString("text") })
        } finally {
            systemFonts.remove("sans-serif")
            server.stop()
            // The next tests start without the host's module, as VideoEditorPluginTest leaves Koin.
            unloadKoinModules(hostModule(config))
            loadKoinModules(VideoEditorModules.editorModules())
        }
    }

    /**
     * The second editor's captions from the start: two clips picked in the gallery and opened in the first editor are saved as a draft (its next's
     * save); in a new start from the host's drafts entry point, the draft card's edit opens them in the second editor,
     * whose text tool offers captions. The captions sheet opens, the clips' sound, uploaded in the session's captions
     * language and transcribed by the stand-in, becomes a caption in the editor's session, and a line edited in the
     * captions' editing sheet and saved becomes its text there.
     */
    @Test
    fun aDraftsClipsGetCaptionsInTheSecondEditor() = captionsSheetOfADraft(listOf("tiny.mp4", "tiny.mp4")) { activity, editor, sheet ->
        val effects = editor.viewModel.effectsManager
        // While the clips' sound is transcribed, the sheet shows its progress, and at no time that no speech was recognized.
        var noSpeechShown = false
        assertTrue(idleUntil { noSpeechShown = noSpeechShown || sheet.binding.noSpeechRecognizedText.isShown; sheet.binding.captionProgress.isShown })
        assertTrue(effects.getEffectList(true).none { it is TextEffect } && !noSpeechShown)
        assertTrue(idleUntil { effects.getEffectList(true).any { it is TextEffect } })
        val caption = effects.getEffectList(true).filterIsInstance<TextEffect>().first()
        assertEquals(listOf<Any>("[sound]", 0L), listOf(caption.appearanceParams.text, caption.startOnTimelineMs))
        editFirstLine(activity, sheet, "spoken words")
        // The session's one caption, the one the editing sheet listed, holds the new text (the editor's own status
        // observer and the sheet get the same captions, and whichever lands first adds them), and so does the stored
        // session.
        assertEquals("spoken words", effects.getEffectList(true).filterIsInstance<TextEffect>().single().appearanceParams.text)
        val stored = { (editor.viewModel.sessionRepository as SessionEditor).loadEditorSessionV2()!!.editorEffectsParams.objects
            .filterIsInstance<SerializableTextEffect>().map { it.appearanceParams.text } }
        assertEquals(listOf("spoken words"), stored())
        // The sheet's done closes it; the caption stays, edited, in the editor and in the stored session.
        assertTrue(sheet.binding.doneButton.isShown)
        sheet.binding.doneButton.performClick()
        assertTrue(idleUntil { editor.childFragmentManager.findFragmentByTag("CaptionsBottomSheet") == null })
        assertEquals("spoken words", effects.getEffectList(true).filterIsInstance<TextEffect>().single().appearanceParams.text)
        assertEquals(listOf("spoken words"), stored())
    }

    /** Silent clips (the test's clip with its sound turned down to nothing) give no caption: the sheet says so. */
    @Test
    fun silentClipsShowNoSpeechRecognized() = captionsSheetOfADraft(listOf("/app/captions4/silent.mp4", "/app/captions4/silent.mp4")) { _, editor, sheet ->
        assertTrue(idleUntil { sheet.binding.noSpeechRecognizedText.isShown })
        assertEquals("No speech recognized", sheet.binding.noSpeechRecognizedText.text.toString())
        assertTrue(editor.viewModel.effectsManager.getEffectList(true).none { it is TextEffect })
    }

    /**
     * With the host's captions block pointing at the speech-to-text stand-in, the [clips] opened in the first editor are
     * saved as a draft, reopened from the drafts screen in the second editor, and its text tool's captions option taken:
     * [check] gets the second start's activity, the editor and its captions sheet.
     */
    private fun captionsSheetOfADraft(
        clips: List<String>,
        check: (VideoCreationActivity, EditorFragment, CaptionsBottomSheet) -> Unit,
    ) {
        val (server, config) = captionsHost()
        try {
            licensed()
            // Each start as a new process's: Koin anew with the host's captions block over the editor's modules, the app's
            // native library folder holding its ffmpeg program.
            val koinAtTheStart = {
                koinAnewAtTheStart()
                VideoEditorModules.start(RuntimeEnvironment.getApplication())
                GlobalContext.get().get<Context>().applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
                loadKoinModules(hostModule(config))
            }
            koinAtTheStart()
            // The first start, the host asking for the first editor: the clips picked in the camera's gallery, trimmed and
            // opened in the editor, whose next saves them as a draft.
            val (first, _) = firstEditorOfPickedClips(*clips.toTypedArray())
            first.findViewById<View>(R.id.editorNextButton).performClick()
            ShadowLooper.idleMainLooper()
            (first.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as DialogFragment).requireView()
                .findViewById<View>(R.id.alertPositiveButton).performClick()
            val drafts = GlobalContext.get().get<DraftsManager>()
            // The save runs off the main thread: the saved draft, besides the session's own, is there before the next start.
            assertTrue(idleUntil { drafts.draftsState.value.any { !it.hasSameCreationTime(drafts.currentDraft) } })
            first.finish()

            // A new start from the host's drafts entry point: the drafts screen lists the draft, and its card's edit opens it.
            koinAtTheStart()
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*AppUi.mediaPermissions)
            val activity = Robolectric.buildActivity(VideoCreationActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                VideoCreationActivity::class.java).putExtra("EXTRA_ENTRY_POINT", EditorType.DRAFTS)).setup().get()
            markOnline(activity)
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("DraftsFragment")?.isResumed == true })
            val screen = activity.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertTrue(idleUntil { screen.binding.rvContent.findViewHolderForAdapterPosition(0) != null })
            screen.binding.rvContent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.draftOptionsButton).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<View>(R.id.draftOptionsEditButton).performClick()
            assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is EditorFragment && it.isResumed } })
            val editor = activity.supportFragmentManager.fragments.first { it is EditorFragment } as EditorFragment
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

            val tools = editor.binding.effectTypesList
            assertTrue(tools.isShown)
            tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            tools.layout(0, 0, 1200, 300)
            tools.findViewHolderForAdapterPosition(editor.viewModel.toolList.indexOf(EffectsConstants.TEXT))!!.itemView.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val captionsOption = (editor.textOptionsPopup!!.popupWindow as android.widget.PopupWindow).contentView.findViewById<View>(R.id.secondButton)
            assertTrue(captionsOption.isShown)
            captionsOption.performClick()
            assertTrue(idleUntil { editor.childFragmentManager.findFragmentByTag("CaptionsBottomSheet")?.isResumed == true })
            check(activity, editor, editor.childFragmentManager.findFragmentByTag("CaptionsBottomSheet") as CaptionsBottomSheet)
        } finally {
            systemFonts.remove("sans-serif")
            server.stop()
            forgetLicence()
            koinAnewAtTheStart()
        }
    }
}
