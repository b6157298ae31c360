/*
 * Each of the first three tests builds the same start: a licence, fresh Koin modules, a record of
 * failures on other threads, and the editor on two clips. It then lays a list out with lay, clicks
 * a row, waits with settle, and reads the result back from the view model's effects manager. The
 * shared order is tools row, then sheet row, then the sheet toolbar's primary start control. The
 * last test skips the editor and checks that a listener set after show, but before the main looper
 * runs, still hears the apply.
 */
package app.editor7

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.editor.ui.EffectsConstants
import com.circliva.circliva.R
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import com.fenriro.sdk.ve.flow.idleUntil
import app.dialog.AlertDialogFragment
import app.torridex.SessionEditor
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import effects.LutEffect
import effects2.CheckableEffectsBundle
import effects2.TimelineItem
import effects2.VisualTimedEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit

/**
 * Job 13 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips:
 * the tools bar's effects tool opens the effects sheet with the licence's visual effects; the one picked is applied
 * over the whole timeline (both clips, 0 to 2,000 ms), and the editor's undo and redo (job 12) take it back and
 * bring it again. The filters tool lists the colour filters that the app ships, and the transition icon between the
 * two clips the transitions: each picked one is in the session (the filter also in the export).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorEffectsJobTest {
    /**
     * Runs after every test, so a licence or handler set by one test does not reach the next.
     */
    @After
    fun forget() {
        forgetLicence()
        // The default handler is process-wide, so a handler left set during a test would outlive
        // it.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun aVisualEffectPickedFromItsSheetIsAppliedThenUndoneAndRedone() {
        // The three ids given here are the effects the licence allows, and they fill the sheet's
        // rows after "None".
        licensed(postProcessingEffects = setOf(101L, 102L, 103L))
        koinAnewAtTheStart()
        // Any exception thrown off the main thread is collected here, and the test's last
        // assertion requires the collection to be empty.
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        // Both clips are 1,000 ms long, so the whole timeline the effect must cover is 0 to 2,000
        // ms.
        assertEquals(listOf(1000L, 1000L), viewModel.getVideos().map { it.durationMs })

        val tools = editor.binding.effectTypesList
        // Without a measure and layout, findViewHolderForAdapterPosition returns null and the !!
        // below would throw.
        lay(tools)
        val effectsTool = viewModel.toolList.indexOf(EffectsConstants.EFFECTS)
        tools.findViewHolderForAdapterPosition(effectsTool)!!.itemView.performClick()
        settle()
        // The sheet is looked up by the tag it is shown under, in the editor's child fragment
        // manager.
        val sheet = editor.childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as EffectsBottomSheetFragment
        val listed = sheet.effectsAdapter.currentList.map { (it as CheckableEffect).effect }
        // "None", then the three effects that the licence lets the editor post-process with.
        assertEquals(listOf(2001, 2001, 2001, 2001), listed.map { it.typeId })

        val effects = sheet.binding.vRecycler
        lay(effects)
        // Row 0 is "None", so row 1 is the first licensed effect; listed[1] is the one whose uri
        // the applied effect must carry.
        effects.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        (sheet.binding.vToolbar.primaryStartControl as View).performClick()
        settle()
        // The clicked row alone does not apply anything; the toolbar control does, and single()
        // fails unless exactly one effect results.
        val applied = viewModel.effectsManager.getEffectList(true).single() as VisualTimedEffect
        assertEquals(listed[1].effectUri, applied.effectUri)
        // 0 to 2000 is the sum of the two 1,000 ms clips, so the effect spans both clips rather
        // than the one under the playhead.
        assertEquals(0 to 2000, applied.startTotal to applied.endTotal)
        assertEquals(true, viewModel.undoAvailable.value)

        // The main looper runs tasks due up to a second ahead before undo is clicked, so the click
        // lands after the apply's queued work.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.undoButton.performClick()
        settle()
        // Undo leaves the list empty and turns redo on; redo must bring back the same effect uri.
        assertTrue(viewModel.effectsManager.getEffectList(true).isEmpty())
        assertEquals(true, viewModel.redoAvailable.value)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.redoButton.performClick()
        settle()
        assertEquals(applied.effectUri, (viewModel.effectsManager.getEffectList(true).single() as VisualTimedEffect).effectUri)
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun aTransitionPickedBetweenTheTwoClipsIsInTheSession() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        // The timeline offers one empty transition between the two clips; its icon opens the transitions sheet.
        val timeline = editor.binding.timelineContainer.findViewById<TimelineVideoContainerV2View>(R.id.timelineVideoContainer)
        // single() fails unless the two clips give exactly one transition spot; the pair holds
        // that spot and its clickable icon.
        val (spot, icon) = timeline.transitionViews.single()
        // Before any pick, the spot's uri is empty, which is why a later change in it shows the
        // pick.
        assertEquals(Uri.EMPTY, spot.uri)
        icon.performClick()
        settle()
        val sheet = editor.childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as EffectsBottomSheetFragment
        val listed = sheet.effectsAdapter.currentList.map { (it as CheckableEffect).effect }
        // Only checks that more than one transition is offered and that every row has the same
        // type id, so row 1 is a real transition.
        assertTrue(listed.size > 1 && listed.all { it.typeId == 2007 })

        val transitions = sheet.binding.vRecycler
        lay(transitions)
        transitions.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        (sheet.binding.vToolbar.primaryStartControl as View).performClick()
        settle()
        val applied = viewModel.effectsManager.getEffectList(true).single() as VisualTimedEffect
        assertTrue(applied.effect is BaseTransitionEffectDrawable)
        assertEquals(listed[1].effectUri, applied.effectUri)
        // A transition is placed by clip index, not by time: it starts in clip 0 and ends in clip
        // 1.
        assertEquals(0 to 1, applied.startRange.index to applied.endRange.index)
        // The timeline's spot and the session's effect params both take the picked uri, not just
        // the effects list.
        assertEquals(listed[1].effectUri, timeline.transitionViews.single().first.uri)
        assertEquals(applied.effectUri.toString(), viewModel.effectsManager.effectsState.editorEffectsParams.effects.single().uri)
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun aColourFilterPickedFromItsSheetColoursTheClip() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel

        val tools = editor.binding.effectTypesList
        lay(tools)
        tools.findViewHolderForAdapterPosition(viewModel.toolList.indexOf(EffectsConstants.FILTERS))!!.itemView.performClick()
        settle()
        val sheet = editor.childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as EffectsBottomSheetFragment
        fun listed() = sheet.effectsAdapter.currentList.map { (it as CheckableEffect).effect }
        // "None", then the colour filters that ship; the warm one picked.
        assertTrue(idleUntil { listed().map { it.title } == listOf("None", "Cool", "Warm") })
        val warm = listed()[2]

        val filters = sheet.binding.vRecycler
        lay(filters)
        // Row 2 is "Warm", after "None" and "Cool", as the poll above waited for.
        filters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        (sheet.binding.vToolbar.primaryStartControl as View).performClick()
        settle()
        val applied = viewModel.effectsManager.getEffectList(true).single() as VisualTimedEffect
        assertTrue(applied.effect is LutEffect)
        assertEquals(warm.effectUri, applied.effectUri)
        // A filter colours the clip under the preview's position: the first.
        assertEquals(0 to 1000, applied.startTotal to applied.endTotal)
        // The stored session keeps it, and the done button's export (the draft declined; the device has room) takes it.
        val stored = (viewModel.sessionRepository as SessionEditor).loadEditorSessionV2()!!.editorEffectsParams.effects
        assertEquals(warm.effectUri.toString(), stored.single().uri)
        // Robolectric's StatFs reports a million blocks total, free and available at the root, so
        // the export's free-space check passes.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The done button must be shown, or performClick on a hidden view would prove nothing.
        assertTrue(editor.binding.doneButton.isShown)
        editor.binding.doneButton.performClick()
        ShadowLooper.idleMainLooper()
        (editor.childFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment)
            .requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
        // The export finishes asynchronously; polling until the activity's media holder has media
        // waits for it.
        assertTrue(idleUntil { activity.viewModel.mediaHolder.media != null })
        // The exported media's visual stack holds exactly one effect, matched by uuid against the
        // one applied in the editor.
        assertEquals(applied.effectUuid, activity.viewModel.mediaHolder.media!!.effects.visualStack.single().effectUuid)
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun aListenerSetAsTheSheetIsShownHearsItsResult() {
        // An opener that shows the sheet, then sets its listener before the view is made (the template editor's).
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare FragmentActivity hosts the sheet here, so no editor, licence or Koin setup is
        // involved.
        val sheet = EffectsBottomSheetFragment.newInstance("Effects", 600, false, false)
        sheet.show(host.supportFragmentManager, "EffectsV2BottomSheet")
        val applied = mutableListOf<String>()
        // show only commits the fragment; the listener is set before the looper runs, and so
        // before the sheet's view exists.
        sheet.effectsAdapter.listener = object : EffectsListener {
            override fun onEffectApplied(applyToAll: Boolean, effect2: Effect, item: TimelineItem?) { applied += effect2.title }
            override fun onEffectChanged(effect2: Effect, item: TimelineItem?) {}
            override fun onEffectRemoved(effect2: Effect, item: TimelineItem?) {}
            override fun onEffectSelected(checkableEffect: CheckableEffect) {}
        }
        // The fragment's view is created here, after the listener was set, so view creation must
        // keep that listener.
        ShadowLooper.idleMainLooper()
        // One effect titled "Warm" is given, already flagged true, so the toolbar control has an
        // effect to apply without a row click.
        sheet.setEffectsData(CheckableEffectsBundle(listOf(CheckableEffect(Effect("Warm", 2001), true, false)), "Effects", null))
        ShadowLooper.idleMainLooper()
        (sheet.binding.vToolbar.primaryStartControl as View).performClick()
        // Exactly one apply, carrying that effect's title, reached the listener set before the
        // view.
        assertEquals(listOf("Warm"), applied)
    }

    /**
     * The fixed 1,200 by 300 px size makes the RecyclerView bind enough rows for the positions
     * these tests click.
     */
    private fun lay(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1200, 300)
    }
}
