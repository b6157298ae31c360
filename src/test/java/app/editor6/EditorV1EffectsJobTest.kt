package app.editor6

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.torridex.SessionEditor
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.exported
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openVideoEditor
import com.fenriro.sdk.ve.flow.overlay
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.tools
import com.fenriro.sdk.ve.flow.twoClips
import effects.LutEffect
import effects2.TimelineEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import speed.SpeedEffect

/**
 * Job 13 in the first editor, opened from the start on two one-second clips, with the licence's post-processing
 * effects (and face AR, which offers the masks tool): a visual effect and a time effect (a speed) picked from their
 * tools' rows, each tapped then the playback paused, so that it spans the rest of the video; a colour filter tapped in
 * the filters' row. Each is in the editor's effects store, in the session file that the next button's export saves
 * first, and in the export's request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorV1EffectsJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun open(): Pair<VideoCreationActivity, VideoEditorFragment> {
        licensed(postProcessingEffects = setOf(101L, 102L, 103L, 201L, 202L))
        koinAnewAtTheStart()
        val activity = startBehindTheLicence()
        return activity to openVideoEditor(activity, twoClips(activity))
    }

    /** The tool's row, once its button is tapped: its first tile. */
    private fun firstTile(editor: VideoEditorFragment, tool: View): View {
        tool.performClick()
        settle()
        val list = editor.overlay.binding.filters
        assertEquals(View.VISIBLE, list.visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1200, 300)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The tile tapped (pressed and let go), then the playback controller's pause. */
    private fun tapThenPause(editor: VideoEditorFragment, tile: View) {
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { tile.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 10f, 10f, 0)) }
        settle()
        assertEquals(true, editor.isCaptionsProcessed)
        (editor.overlay.binding.playback.binding.effectActionText as View).performClick()
        settle()
    }

    private val TimelineEffect.range get() = startTotal to endTotal

    /** The editor's effects as the session file stores them. */
    private fun stored(editor: VideoEditorFragment) = (editor.editorViewModel.projectSource as SessionEditor).loadEditorEffects()

    @Test
    fun aVisualEffectTappedIsAppliedOverTheRestOfTheVideo() {
        val failures = failuresOnOtherThreads()
        val (activity, editor) = open()
        val viewModel = editor.editorViewModel
        // The licence's face AR offers the masks tool beside the effects.
        assertEquals(View.VISIBLE, editor.tools.maskEffectsBtn.visibility)
        tapThenPause(editor, firstTile(editor, editor.tools.visualEffectsBtn))

        val applied = viewModel.trackManager.timeline.visualStack.single()
        assertEquals(0 to 2000, applied.range)
        assertEquals(false, editor.isCaptionsProcessed)
        assertEquals(listOf(0f to 1f), editor.overlay.binding.timeline.effectsHistory.peek().map { it.startPosition to it.endPosition })
        val export = exported(activity, editor).visualStack.single()
        assertEquals(applied.effectUuid to (0 to 2000), export.effectUuid to export.range)
        assertEquals(listOf(Triple(applied.effect.javaClass.simpleName, 0L, 2000L)), stored(editor).effects.map { Triple(it.drawableClassName, it.startOnTimelineMs, it.effectDurationMs) })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun aSpeedTappedIsAppliedAndReachesTheExport() {
        val failures = failuresOnOtherThreads()
        val (activity, editor) = open()
        val viewModel = editor.editorViewModel
        tapThenPause(editor, firstTile(editor, editor.tools.timeEffectsBtn))

        val applied = viewModel.trackManager.timeline.speedStack.single()
        assertEquals(0 to 2000, applied.range)
        val export = exported(activity, editor).speedStack.single()
        assertEquals((applied.effect as SpeedEffect).speed to (0 to 2000), (export.effect as SpeedEffect).speed to export.range)
        assertEquals(listOf(Triple(applied.effect.javaClass.simpleName, 0L, 2000L)), stored(editor).effects.map { Triple(it.drawableClassName, it.startOnTimelineMs, it.effectDurationMs) })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun aColourFilterTappedColoursTheVideo() {
        val failures = failuresOnOtherThreads()
        licensed()
        koinAnewAtTheStart()
        val activity = startBehindTheLicence()
        val editor = openVideoEditor(activity, twoClips(activity))
        val viewModel = editor.editorViewModel
        val list = editor.overlay.binding.filters
        firstTile(editor, editor.tools.lutsEffectsBtn)
        // With the filters, the filter's intensity bar.
        assertEquals(View.VISIBLE, editor.overlay.binding.speedSeekBar.visibility)
        // The filters that ship: the warm one tapped.
        fun warm() = editor.overlay.filtersAdapter.currentList.indexOfFirst { (it as CheckableArEffect).arEffect.name == "Warm" }
        assertTrue(idleUntil { warm() > 0 && list.findViewHolderForAdapterPosition(warm()) != null })
        list.findViewHolderForAdapterPosition(warm())!!.itemView.performClick()
        settle()
        val applied = viewModel.trackManager.timeline.visualStack.single()
        assertTrue(applied.effect is LutEffect)
        assertEquals(applied.effectUuid, exported(activity, editor).visualStack.single().effectUuid)
        // The session keeps the filter by the name that the filters' list gives it.
        assertEquals("Warm", stored(editor).colorV1!!.title)
        assertTrue(failures.toString(), failures.isEmpty())
    }
}
