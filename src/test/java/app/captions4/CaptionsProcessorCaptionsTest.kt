package app.captions4

import android.net.Uri
import androidx.lifecycle.h1_2
import app.captions3.TranscribeRequested
import app.captions3.UploadFailure
import app.effects7.VideoSourceType
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import captions.CaptionsLanguageState
import com.bumptech.glide.c_2
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Captions, behind the licence check: the object editor's captions processor, got from Koin as the captions sheet's
 * provider (ProviderLambda kind 18) gets it, uploads a clip's audio and requests its transcription as the captions
 * restart does (BeautyEffectLambda kind 1). Here the clip's audio can't be extracted (no file, no ffmpeg), so the
 * upload fails and the editor shows captions as unavailable.
 */
@RunWith(RobolectricTestRunner::class)
class CaptionsProcessorCaptionsTest {
    @Test
    fun captionsRequestWithoutAudioEndsUnavailable() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val processor = c_2.P(CaptionsProcessor::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
            AppUtils.getKoinScope(activity)!!, null)
        val clip = VideoRecordRange(
            durationMs = 4000, speed = 1f, sourceUri = Uri.parse("file:///clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
        )
        val loader = processor.modelLoader
        loader.uploadAudio(h1_2.h(processor), processor.selectedLanguageLive.value!!, listOf(clip), 0)
        loader.requestTranscribe(h1_2.h(processor))
        ShadowLooper.idleMainLooper()
        assertTrue(loader.uploadState.value is TranscribeRequested)
        val deadline = System.currentTimeMillis() + 10_000
        while (loader.processingProgressState.value !is UploadFailure && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        assertTrue(loader.processingProgressState.value is UploadFailure)
        assertEquals(CaptionsLanguageState.UNAVAILABLE, processor.playState.value)
    }
}
