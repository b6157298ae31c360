package app.editor6

import android.os.Parcelable
import android.view.View
import android.widget.SeekBar
import app.editor9.EditTool
import app.parcel.base.VideoRangeList
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openVideoEditor
import com.fenriro.sdk.ve.flow.overlay
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import trimmer.VideoTrimmerFragment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Job 12 in the first editor, opened from the start on two one-second clips: the toolbar's sound button opens the
 * sound bars with the clips' own sound, the video's bar sets the player's volume and the editor's video volume; the playback controller's undo, with
 * nothing to take back, closes the tool; the clip cover hands the clips to the trimmer, where they are reordered and
 * one is deleted, and its done opens the editor again on the clip left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorSoundAndClipsJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun soundBarsSetTheVolumeUndoClosesTheToolAndTheClipsAreReorderedAndDeleted() {
        licensed()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val clips = twoClips(activity)
        val editor = openVideoEditor(activity, clips)
        val overlay = editor.overlay
        val bars = overlay.binding

        // The sound bars show with the sound tool only.
        val videoBar = bars.opacitySeekBar
        assertEquals(View.GONE, videoBar.visibility)
        bars.muteButton.performClick()
        settle()
        assertEquals(110, overlay.viewState)
        // The clips' own sound is there at full volume, on the video's bar; no music is added.
        val volumes = editor.editorViewModel.volumeState.value!!
        assertEquals(true to false, volumes.originalAvailable to volumes.additionalAvailable)
        assertEquals(View.VISIBLE to true, videoBar.visibility to videoBar.isEnabled)
        assertEquals(View.GONE, bars.speedSeekBar.visibility)

        shadowOf(videoBar as SeekBar).onSeekBarChangeListener.onProgressChanged(videoBar, 40, true)
        settle()
        assertEquals("40", bars.opacityValue.text.toString())
        assertEquals(0.4f, playerVolume(editor.editorViewModel), 0.001f)
        // The store's video volume, which the session's effects and the export's volume are read from.
        assertEquals(0.4f, editor.editorViewModel.trackManager.videoVolume, 0.001f)

        // Undo with no effect taken back leaves the tool.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (bars.playback.binding.rootView).performClick()
        assertEquals(100, overlay.viewState)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        bars.clipCover.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment")?.isResumed == true })
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        val handed = trimmer.requireArguments().getParcelable<Parcelable>("EXTRA_VIDEO_LIST") as VideoRangeList
        assertEquals(clips.ranges.map { it.sourceUri }, handed.ranges.map { it.sourceUri })

        // There the clips are reordered, the first of the new order deleted; done opens the editor on the clip left.
        val adjust = trimmer.viewModel
        trimmer.binding.timelineFragment.timelineView.rangeViewPairs.first().second.performLongClick()
        adjust.moveVideo(0, 1)
        trimmerDone(trimmer)
        assertEquals(clips.ranges.map { it.sourceUri }.reversed(), adjust.clips().map { it.sourceUri })
        adjust.selectedClipState.value = adjust.clips()[0]
        val tools = trimmer.binding.idleControls
        assertTrue(idleUntil { tools.childCount > 0 })
        (0 until tools.childCount).map { tools.getChildAt(it) }.first { it.tag == EditTool.DELETE }.performClick()
        ShadowLooper.idleMainLooper()
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000) // room on the device for the clips
        trimmerDone(trimmer)
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val reopened = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        assertEquals(listOf(clips.ranges[0].sourceUri), reopened.videoRanges.ranges.map { it.sourceUri })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    private fun trimmerDone(trimmer: VideoTrimmerFragment) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The player's volume, read on the player's thread. */
    private fun playerVolume(viewModel: EditorV1ViewModel): Float {
        val player = viewModel.player!!
        val done = CountDownLatch(1)
        var volume = -1f
        player.handler!!.post {
            volume = player.playerThread.player.playerVolume
            done.countDown()
        }
        done.await(3, TimeUnit.SECONDS)
        return volume
    }
}
