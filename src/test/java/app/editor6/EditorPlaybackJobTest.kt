package app.editor6

import android.widget.SeekBar
import app.editor3.EditorState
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Job 21, the preview: the first editor opened from the start on two one-second clips plays with the playback
 * controller's play button, seeks into the second clip when the timeline is dragged, and pauses with the same button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorPlaybackJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun previewPlaysSeeksIntoTheSecondClipAndPauses() {
        licensed()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openVideoEditor(activity, twoClips(activity))
        val viewModel = editor.editorViewModel
        assertEquals(2000, viewModel.totalDurationMs.value)

        val playButton = editor.overlay.binding.playback.binding.effectActionText as android.view.View
        playButton.performClick()
        assertTrue(idleUntil { viewModel.editorState.value == EditorState.PLAYING })

        // The user drags the timeline to three quarters of its width: 1,500 ms, half a second into the second clip.
        val timeline = editor.overlay.binding.timeline
        val seekBar = timeline.views.second as SeekBar
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, seekBar.max * 3 / 4, true)
        settle()
        assertEquals(1500, timeline.draggedPosition)
        assertEquals(1 to 500, playerPosition(viewModel))

        playButton.performClick()
        settle()
        assertEquals(EditorState.PAUSED, viewModel.editorState.value)
        assertTrue(failures.toString(), failures.isEmpty())
    }

    /** The player's clip and the offset in it, read on the player's thread. */
    private fun playerPosition(viewModel: EditorV1ViewModel): Pair<Int, Int> {
        val player = viewModel.player!!
        val done = CountDownLatch(1)
        var position: Pair<Int, Int>? = null
        player.handler!!.post {
            position = player.playerThread.player.getPosition(false)?.let { it.recordIndex to it.positionMs }
            done.countDown()
        }
        done.await(3, TimeUnit.SECONDS)
        return position!!
    }
}
