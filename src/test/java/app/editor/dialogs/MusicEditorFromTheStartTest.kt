package app.editor.dialogs

import android.net.Uri
import android.view.View
import app.audio.GarneRexBottomSheet
import app.audio.layOut
import app.audio.pick
import app.audio.serveTones
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.editor9.TimelineEffectEditorActionButton
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.store.markOnline
import app.zalvaza.ZalvazaLibrary
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class])
class MusicEditorFromTheStartTest {
    @After
    fun forget() = forgetLicence()

    /** Runs the main looper with its clock, frames and layout passes included, for a while. */
    private fun settle() = repeat(20) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }

    private fun MusicEditorFragment.tool(type: Class<*>): View {
        val list = binding.timelineEffectEditorActionButtonsRecyclerView
        list.layOut(1080, 200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { type.isInstance((it.tag as TimelineEffectEditorActionButton).action) }
    }

    private fun MusicEditorFragment.addTrack(query: String, startMs: Long) {
        tool(app.music.AddTrack::class.java).performClick()
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag("ABV2")?.isResumed == true })
        val cut = (childFragmentManager.findFragmentByTag("ABV2") as GarneRexBottomSheet).pick(query)
        println("CUT " + cut.viewModel.positionMs + ".." + cut.viewModel.endPositionMs)
        cut.onRangeChanged(startMs, 4000, true)
        cut.binding.trackSoundView.performClick()
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag("ABV2") == null })
        idleUntil { false }
    }

    @Test
    fun musicEditor() {
        licensed()
        LicenseControllerAccess.withVoiceEffects()
        org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = startBehindTheLicence()
        markOnline(activity)
        GlobalContext.get().setProperty("zalvazaBaseUrl", ZalvazaLibrary.address)
        serveTones("Calm River", "Night Drive")
        val clip = File(activity.cacheDir, "clip.mp4")
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=4",
            "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", clip.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        val clips = VideoRangeList(listOf(VideoRecordRange(durationMs = 4000, speed = 1f, sourceUri = Uri.fromFile(clip),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)))
        activity.T(EditorArgs(clips, true, false, true))
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (editor.binding!!.firstView as EditorOverlayView).binding.actions.binding.musicBtn.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("MusicEditorFragment")?.isResumed == true })
        val music = activity.supportFragmentManager.findFragmentByTag("MusicEditorFragment") as MusicEditorFragment
        idleUntil { false }
        println("TOOLS " + music.effectsAdapter.visibleItems)
        music.addTrack("Calm River", 2000)
        println("CLIPS1 " + music.viewModel.getClips())
        music.addTrack("Night Drive", 0)
        println("CLIPS2 " + music.viewModel.getClips())
        println("TOOLS2 " + music.effectsAdapter.visibleItems + " sel " + music.viewModel.selectedClip.value)
        music.tool(app.music.SecondaryMusicAction::class.java).performClick()
        assertTrue(idleUntil { music.childFragmentManager.findFragmentByTag("EditTrackBottomSheet")?.isResumed == true })
        val edit = music.childFragmentManager.findFragmentByTag("EditTrackBottomSheet") as EditTrackDialog
        settle()
        println("TRIMDATA " + music.viewModel.selectedClip.value?.sourceTitle + music.viewModel.trimMediator.value + " lr " + edit.binding.trimmerContainer.isLayoutRequested + " u " + edit.binding.trimmerContainer.u + " laid " + edit.binding.trimmerContainer.isLaidOut + " w " + edit.binding.trimmerContainer.width)
        (edit.binding.trimmerContainer.c.trimmerView as com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerView).setTrimPositionsRatio(android.util.Range(0.25f, 0.5f))
        settle()
        println("TRIMDATA2 " + music.viewModel.trimMediator.value + " range " + music.viewModel.trimRangeLiveData.value)
        edit.binding.fadeInSeekBar.progress = 500
        edit.binding.fadeOutSeekBar.progress = 300
        edit.binding.volumeSeekBar.progress = 60
        println("TRIMDATA3 " + music.viewModel.trimMediator.value)
        edit.binding.applyButton.performClick()
        idleUntil { false }
        println("CLIPS3 " + music.viewModel.getClips().map { listOf(it.sourceTitle, it.startOnSourceMs, it.startOnTimelineMs, it.effectDurationMs, it.fadeEffect, it.volume, it.timelineIndex) })
        val night = music.viewModel.getClips().first { it.sourceTitle == "Night Drive" }
        music.binding.timelineEffectEditorVideoTimelineView.J!!.onItemMoved(night.copy(startOnTimelineMs = 2000))
        idleUntil { false }
        println("CLIPS4 " + music.viewModel.getClips().map { listOf(it.sourceTitle, it.startOnSourceMs, it.startOnTimelineMs, it.effectDurationMs, it.fadeEffect, it.volume, it.timelineIndex) })
        music.tool(app.music.AddVoiceRecording::class.java).performClick()
        settle()
        println("STATE " + music.viewModel.editorStateLiveData.value + " rec " + music.viewModel.voiceRecorder.audioRecord)
        music.binding.timelineEffectEditorVoiceRecordingBtn.performClick()
        idleUntil { music.viewModel.voiceRecorder.audioRecord?.recordingState == android.media.AudioRecord.RECORDSTATE_RECORDING }
        settle()
        println("REC " + music.viewModel.voiceRecorder.audioRecord?.recordingState + " state " + music.viewModel.editorStateLiveData.value)
        Thread.sleep(500)
        settle()
        music.binding.timelineEffectEditorVoiceRecordingBtn.performClick()
        repeat(3) { settle() }
        idleUntil { music.viewModel.getClips().size == 3 }
        println("REC2 " + music.viewModel.voiceRecorder.audioRecord?.recordingState + " state " + music.viewModel.editorStateLiveData.value + " vr " + music.viewModel.voiceRecord)
        println("CLIPS5 " + music.viewModel.getClips().map { listOf(it.sourceTitle, it.startOnSourceMs, it.startOnTimelineMs, it.effectDurationMs, it.type, it.timelineIndex, it.sourceUri) })
    }
}

object LicenseControllerAccess {
    fun withVoiceEffects() {
        app.callback.LicenseController.license = app.callback.LicenseController.license!!.copy(postProcessingEffects = (301L..307L).toSet())
    }
}
