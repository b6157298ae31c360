package app.captions4

import androidx.lifecycle.viewModelScope
import app.store.markOnline
import android.net.Uri
import app.captions3.TranscribeRequested
import app.captions3.UploadFailure
import app.effects7.VideoSourceType
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import captions.CaptionsLanguageState
import com.bumptech.glide.CommonHelpers
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import android.content.Context
import android.graphics.Typeface
import app.captions3.SpeechToTextServer
import app.di.VideoEditorModules
import app.utils.CommonUtils
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Captions, behind the licence check: the object editor's captions processor, got from Koin as the captions sheet's
 * provider (ProviderLambda kind 18) gets it, uploads a clip's audio and requests its transcription as the captions
 * restart does (BeautyEffectLambda kind 1).
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsProcessorCaptionsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The captions job: with the host's captions settings (its config's captions block) pointing the service at the
     * speech-to-text stand-in on this machine, the clip's audio is extracted (the app's ffmpeg program, installed in
     * the device's native library folder), uploaded and transcribed, and the transcription becomes its captions.
     */
    @Test
    fun clipAudioBecomesItsCaptions() = assertClipCaptioned { base ->
        JSONObject().put("uploadUrl", "${base}v1/media").put("transcribeUrl", "${base}v1/transcribe").put("apiKey", "host-key")
    }

    /** With a V2 key the captions go through the job service: a job is made, its audio uploaded, its status polled. */
    @Test
    fun clipAudioBecomesItsCaptionsThroughTheJobService() = assertClipCaptioned { base ->
        JSONObject().put("uploadUrl", "${base}v2/jobs").put("transcribeUrl", "${base}v2/jobs/%s").put("apiV2Key", "host-key")
    }

    /**
     * The loader is one shared single: a captions processor made while it still holds the finished transcription (the
     * sheet opened again) gets those captions as it starts following the loader's state.
     */
    @Test
    fun processorMadeAfterTheTranscriptionGetsItsCaptions() =
        assertClipCaptioned({ GlobalContext.get().get<CaptionsProcessor>() }) { base ->
            JSONObject().put("uploadUrl", "${base}v1/media").put("transcribeUrl", "${base}v1/transcribe").put("apiKey", "host-key")
        }

    private fun assertClipCaptioned(
        nextProcessor: (() -> CaptionsProcessor)? = null,
        captionsSettings: (String) -> JSONObject,
    ) {
        val server = SpeechToTextServer(folder.newFolder("speech"), "host-key")
        val base = server.start()
        // The device's system fonts, which Robolectric's Typeface holds none of: its default one.
        val systemFonts = com.fenriro.sdk.ve.flow.systemFonts()
        systemFonts["sans-serif"] = Typeface.DEFAULT
        try {
            val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
            markOnline(activity)
            // The host's settings: its config's captions block, the service's addresses on this machine.
            val settings = CommonUtils.parseCaptionsConfig(JSONObject().put("captions", captionsSettings(base)))!!
            // Loaded with the editor's modules, as a host that started Koin itself with its config gets them, so that the
            // captions service is made with them; the app's native library folder holds its ffmpeg program.
            loadKoinModules(module { single { settings } } + VideoEditorModules.editorModules())
            GlobalContext.get().get<Context>().applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
            activity.viewModel = activity.getViewModel()
            val processor = CommonHelpers.resolveViewModel(CaptionsProcessor::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
                AppUtils.getKoinScope(activity)!!, null)
            val video = File(folder.root, "clip.mp4")
            javaClass.getResourceAsStream("tiny.mp4")!!.use { input -> video.outputStream().use { input.copyTo(it) } }
            val clip = VideoRecordRange(
                durationMs = 1000, speed = 1f, sourceUri = Uri.fromFile(video),
                type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
            )
            val loader = processor.modelLoader
            loader.uploadAudio(processor.viewModelScope, processor.selectedLanguageLive.value!!, listOf(clip), 0)
            loader.requestTranscribe(processor.viewModelScope)
            val deadline = System.currentTimeMillis() + 30_000
            while (processor.getTextEffects().isEmpty() && loader.processingProgressState.value !is UploadFailure &&
                System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            // The clip's one second of sound is one caption, from its start to its end.
            val caption = processor.getTextEffects().single()
            assertEquals(0L, caption.startOnTimelineMs)
            assertEquals(1000L, caption.effectDurationMs)
            assertEquals("[sound]", caption.textParams.text)
            if (nextProcessor != null) {
                val next = nextProcessor()
                val nextDeadline = System.currentTimeMillis() + 10_000
                while (next.getTextEffects().isEmpty() && System.currentTimeMillis() < nextDeadline) {
                    Thread.sleep(50)
                    ShadowLooper.idleMainLooper()
                }
                assertEquals("[sound]", next.getTextEffects().single().textParams.text)
            }
        } finally {
            systemFonts.remove("sans-serif")
            server.stop()
        }
    }

    /** Here the clip's audio can't be extracted (no file, no ffmpeg), so the upload fails and captions are unavailable. */
    @Test
    fun captionsRequestWithoutAudioEndsUnavailable() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val processor = CommonHelpers.resolveViewModel(CaptionsProcessor::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
            AppUtils.getKoinScope(activity)!!, null)
        val clip = VideoRecordRange(
            durationMs = 4000, speed = 1f, sourceUri = Uri.parse("file:///clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
        )
        val loader = processor.modelLoader
        loader.uploadAudio(processor.viewModelScope, processor.selectedLanguageLive.value!!, listOf(clip), 0)
        loader.requestTranscribe(processor.viewModelScope)
        ShadowLooper.idleMainLooper()
        assertTrue(loader.uploadState.value is TranscribeRequested)
        val deadline = System.currentTimeMillis() + 10_000
        while ((loader.processingProgressState.value !is UploadFailure || processor.playState.value != CaptionsLanguageState.UNAVAILABLE) &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        assertTrue(loader.processingProgressState.value is UploadFailure)
        assertEquals(CaptionsLanguageState.UNAVAILABLE, processor.playState.value)
    }
}
