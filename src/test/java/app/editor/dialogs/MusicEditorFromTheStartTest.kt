package app.editor.dialogs

import android.content.Context
import android.net.Uri
import android.util.Range
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.Insets
import androidx.core.net.toFile
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.audio.GarneRexBottomSheet
import app.audio.layOut
import app.audio.pick
import app.audio.serveTones
import app.di.VideoEditorModules
import app.dialog.AlertDialogFragment
import com.circliva.circliva.R
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.editor9.TimelineEffectEditorActionButton
import app.effects7.VideoSourceType
import app.music.TrackHolder
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.stories.CountdownView
import app.store.markOnline
import app.zalvaza.ZalvazaLibrary
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.overlay
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerView
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView
import com.fenriro.sdk.veui.ui.widget.music.VoiceRecordingButton
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The music editor (job 23) from the program's start: the first editor's music button opens it over a 4 s clip; two
 * library tracks are added (picked and cut), one is trimmed with fades and a volume; a voice-over is
 * recorded (Robolectric's AudioRecord) and lands on the timeline, where a tap selects it, and an equalizer preset (a
 * voice effect) filters it; back in the first editor, the text tool's object editor applied with nothing changed leaves
 * them there, and its export carries the three tracks.
 */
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

    private inline fun <reified T> MusicEditorFragment.sheet(tag: String): T {
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag(tag)?.isResumed == true })
        return childFragmentManager.findFragmentByTag(tag) as T
    }

    /** The add tool's library: the track found, picked and cut from [startMs] on, applied into the editor. */
    private fun MusicEditorFragment.addTrack(query: String, startMs: Long) {
        tool(app.music.AddTrack::class.java).performClick()
        val cut = sheet<GarneRexBottomSheet>("ABV2").pick(query)
        cut.onRangeChanged(startMs, 4000, true)
        cut.binding.trackSoundView.performClick()
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag("ABV2") == null })
    }

    @Test
    fun twoTracksEditedMovedAndAVoiceOverWithAnEffect() {
        // The licence's voice effects (the equalizer presets 301-307), which the editor offers for a voice-over.
        licensed(postProcessingEffects = (301L..307L).toSet())
        // The app's native library folder holds its ffmpeg program (the equalizer's filter runs it). Where an earlier test
        // started Koin, its context is that test's application: the folder is set there and the editor's singles made anew.
        (GlobalContext.getOrNull()?.get<Context>() ?: RuntimeEnvironment.getApplication()).applicationInfo.nativeLibraryDir =
            System.getProperty("java.library.path")
        GlobalContext.getOrNull()?.let { loadKoinModules(VideoEditorModules.editorModules()) }
        val activity = startBehindTheLicence()
        markOnline(activity)
        GlobalContext.get().setProperty("zalvazaBaseUrl", ZalvazaLibrary.address)
        serveTones("Calm River", "Night Drive")
        val clip = File(activity.cacheDir, "clip.mp4")
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=4",
            "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", clip.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        activity.openVideoEditor(EditorArgs(VideoRangeList(listOf(VideoRecordRange(durationMs = 4000, speed = 1f, sourceUri = Uri.fromFile(clip),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true))), true, false, true))
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (editor.binding!!.firstView as EditorOverlayView).binding.actions.binding.musicBtn.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("MusicEditorFragment")?.isResumed == true })
        val music = activity.supportFragmentManager.findFragmentByTag("MusicEditorFragment") as MusicEditorFragment
        val viewModel = music.viewModel

        music.addTrack("Calm River", 2000)
        music.addTrack("Night Drive", 0)
        assertEquals(listOf("Calm River", "Night Drive"), viewModel.getClips().map { it.sourceTitle })
        assertTrue(viewModel.getClips().all { it.sourceUri.toFile().length() > 0 })
        assertEquals(2000L, viewModel.getClips()[0].startOnSourceMs)

        // The added track is selected: its edit dialog trims it to a quarter of the song, with fades and a volume.
        music.tool(app.music.SecondaryMusicAction::class.java).performClick()
        val edit = music.sheet<EditTrackDialog>("EditTrackBottomSheet")
        settle()
        (edit.binding.trimmerContainer.binding.trimmerView as MediaTrimmerView).setTrimPositionsRatio(Range(0.25f, 0.5f))
        settle()
        edit.binding.fadeInSeekBar.progress = 500
        edit.binding.fadeOutSeekBar.progress = 300
        edit.binding.volumeSeekBar.progress = 60
        edit.binding.applyButton.performClick()
        settle()
        val trimmed = viewModel.getClips().single { it.sourceTitle == "Night Drive" }
        val quarter = trimmed.sourceDurationMs / 4
        assertEquals(quarter to quarter, trimmed.startOnSourceMs to trimmed.effectDurationMs)
        // Set back on the timeline (no speed effects): it plays the trimmed quarter of its source.
        assertEquals(quarter, trimmed.normalSpeedEffectDurationMs)
        assertEquals(FadeEffect(500, 300) to 0.6f, trimmed.fadeEffect to trimmed.volume)

        // A voice-over: the record tool, then the record button's tap starts the take and the next one stops it.
        music.tool(app.music.AddVoiceRecording::class.java).performClick()
        settle()
        music.binding.timelineEffectEditorVoiceRecordingBtn.performClick()
        assertTrue(idleUntil { viewModel.voiceRecorder.audioRecord?.recordingState == android.media.AudioRecord.RECORDSTATE_RECORDING })
        settle()
        music.binding.timelineEffectEditorVoiceRecordingBtn.performClick()
        assertTrue(idleUntil { viewModel.getClips().size == 3 })
        val voice = viewModel.getClips().single { it.type == MusicEffectType.VOICE }
        assertEquals("RIFF", voice.sourceUri.toFile().readBytes().copyOf(4).decodeToString())

        // Its voice effect: the take tapped on the timeline's track rows is selected, its equalizer tool opens the
        // presets, one is picked.
        // The timeline laid out at a phone's size: its strip takes its scale from the clip's thumbs, the tracks' rows with it.
        val rows = music.binding.timelineEffectEditorVideoTimelineView.binding.timelineEffectsContainer
        music.binding.timelineEffectEditorVideoTimelineView.layOut(1080, 600)
        assertTrue(idleUntil { rows.childCount == 3 })
        val take = (0 until rows.childCount).map { rows.getChildAt(it) }.single { TimelineEffectsContainerView.effectOf(it)?.uuid == voice.uuid }
        // Its row draws the take's waveform as bars.
        assertTrue(take.isShown && idleUntil { (take as SoundWaveView).waveSamples.isNotEmpty() })
        take.performClick()
        settle()
        assertEquals(voice.uuid, viewModel.getSelectedClip()?.uuid)
        music.tool(app.music.OptionalMusicAction::class.java).performClick()
        val equalizer = music.sheet<EqualizerEffectsDialog>("EditEqualizerEffectsBottomSheet")
        settle()
        // The sheet previews the take it prepared (updatePlayButtons), the editor's own playback paused behind it.
        assertEquals(true to false, viewModel.trimRangeController.player?.playWhenReady to viewModel.playing.value)
        equalizer.binding.editTrackEqualizerRecyclerView.layOut(1080, 300)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        equalizer.binding.editTrackEqualizerRecyclerView.getChildAt(2).performClick()
        // The voice-over filtered (the app's ffmpeg program) and kept in the editor's session with its preset.
        fun session() = viewModel.effectsRepository.musicEffects.filterIsInstance<EditorMusicEffect>()
        assertTrue(idleUntil { session().any { it.type == MusicEffectType.VOICE && it.equalizerEffect != null } })
        val filtered = session().single { it.type == MusicEffectType.VOICE }
        assertTrue(filtered.playUri.toFile().name.startsWith("transformed_"))
        assertEquals("RIFF", filtered.playUri.toFile().readBytes().copyOf(4).decodeToString())

        // Back (the sheet's, then the editor's) leaves the music editor for the first editor, whose export (its next
        // button, exported without a draft) carries the three tracks.
        equalizer.requireDialog().onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The text tool's object editor, applied (its back) with nothing changed: the first editor, rebuilt from the session
        // on its return, still holds the three tracks.
        fun held() = editor.editorViewModel.trackManager.musicEffects.map { it.uuid to (it as EditorMusicEffect).playUri }
        val tracks = held()
        editor.overlay.binding.actions.binding.textBtn.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("ObjEffEditorFragment")?.isResumed == true })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("ObjEffEditorFragment") == null && editor.isResumed })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(3, tracks.size)
        assertEquals(tracks, held())
        editor.overlay.binding.actions.binding.nextButton.performClick()
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment)
            .requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
        assertTrue(idleUntil { activity.viewModel.mediaHolder.media != null })
        val exported = activity.viewModel.mediaHolder.media!!.musicEffects.map { it as EditorMusicEffect }
        assertEquals(session().map { it.uuid to it.playUri }.toSet(), exported.map { it.uuid to it.playUri }.toSet())
        assertEquals(setOf("Calm River", "Night Drive"), exported.filter { it.type != MusicEffectType.VOICE }.map { it.sourceTitle }.toSet())
        assertEquals(trimmed.startOnTimelineMs to quarter, exported.single { it.sourceTitle == "Night Drive" }.let { it.startOnTimelineMs to it.startOnSourceMs })
    }

    /**
     * The record button given its timer's holder a second time (or none) keeps the one countdown that the holder
     * holds, shown once in it.
     */
    @Test
    fun theRecordButtonGivenItsTimerAgainShowsItOnce() {
        val button = VoiceRecordingButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Circliva))
        val timer = TrackHolder()
        button.timerAnimationProvider = timer
        button.timerAnimationProvider = timer
        button.timerAnimationProvider = null
        val countdowns = (0 until button.childCount).map { button.getChildAt(it) }.filterIsInstance<CountdownView>()
        assertEquals(listOf(timer.state), countdowns)
    }

    /** The record button given the navigation bar's inset again (a rotation) keeps its margin at the first time's. */
    @Test
    fun theRecordButtonGivenTheInsetsAgainKeepsItsMargin() {
        val button = VoiceRecordingButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Circliva))
        button.layoutParams = ViewGroup.MarginLayoutParams(100, 100).apply { bottomMargin = 16 }
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        repeat(2) { ViewCompat.dispatchApplyWindowInsets(button, insets) }
        assertEquals(64, (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }
}
