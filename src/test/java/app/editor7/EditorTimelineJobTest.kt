package app.editor7

import android.graphics.Rect
import android.net.Uri
import android.os.ParcelUuid
import android.view.View
import android.widget.TextView
import app.editorui.CropAction
import app.editorui.DeleteAction
import app.editorui.SpeedAction
import app.torridex.SessionEditor
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Job 12 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips:
 * its title opens the music library; a long press on a clip of the timeline opens the clip-order sheet, a clip dragged after the other and done reorder
 * the timeline; the editor's undo and redo take the new order back and bring it again; a music clip tapped opens the
 * adjust-audio screen on it. A clip tapped brings its tools: its speed and its crop land in the session. An effect clip
 * tapped opens the effects panel on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class EditorTimelineJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun clipsReorderedInTheOrderSheetThenUndoneAndRedone() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        val clips = viewModel.getVideos().map { it.mediaId }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (editor.binding.toolbar.titleView as TextView).performClick()
        settle()
        // The toolbar's title ("Add sound") opens the music library over the editor.
        assertTrue(editor.childFragmentManager.findFragmentByTag("ABV2") is app.audio.GarneRexBottomSheet)

        reorderFirstClip(editor)
        assertEquals(clips.reversed(), viewModel.getVideos().map { it.mediaId })
        assertEquals(true, viewModel.undoAvailable.value)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.undoButton.performClick()
        settle()
        assertEquals(clips, viewModel.getVideos().map { it.mediaId })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.redoButton.performClick()
        settle()
        assertEquals(clips.reversed(), viewModel.getVideos().map { it.mediaId })

        // A music clip on the timeline, tapped (the timeline's callback, as its music row's tap calls it): with the
        // music panel available, the adjust-audio screen opens over the editor on that music.
        val song = java.io.File(activity.cacheDir, "track.mp3")
        javaClass.getResourceAsStream("/app/audio/track.mp3")!!.use { input -> song.outputStream().use { input.copyTo(it) } }
        val music = EditorMusicEffect(ParcelUuid(UUID.randomUUID()), Uri.fromFile(song), 1000, 0, 0, true, 1f, 0,
            Uri.fromFile(song), 1000, null, FadeEffect(0, 0), true, null, "Track", 1000, null, MusicEffectType.TRACK)
        // Put on the timeline as a voice-over is (EditorActionHandler kind 2): into the music list, then published.
        viewModel.effectsManager.addEffect(music)
        viewModel.effectsManager.applyEffects(viewModel.effectsManager.toTimelineEffects(listOf(music), true), false)
        settle()
        assertTrue(viewModel.isPanelAvailable(panels.EditorPanel.MUSIC))
        editor.timelineActionCallback.trimClip(music)
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VEV2AdjustAudio")?.isResumed == true })
        settle()
        val adjust = activity.supportFragmentManager.findFragmentByTag("VEV2AdjustAudio") as AdjustAudioFragment
        assertEquals(music.uuid, adjust.viewModel.adjustedAudio.value?.effect?.uuid)
        // The screen's timeline strip asks for its thumbnails (its controller, the panel's CompositeCallback kind 2): each
        // clip's thumbs, in one list, reach the strip.
        val strip = ((adjust as BaseEditorFragment).binding!!.iconView as com.fenriro.sdk.veui.ui.widget.TimeLineEditorView).strips
        val thumbs = { (strip.thumbnailsView as com.fenriro.sdk.veui.ui.widget.ThumbnailsView).thumbs as List<Any?> }
        assertTrue(idleUntil { thumbs().size >= 2 && thumbs().all { it is android.graphics.Bitmap } })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    /**
     * Twelve reorders, one past the eleven steps that the undo history keeps: undo takes them back one by one, the
     * oldest step being the one forgotten.
     */
    @Test
    fun twelveReordersUndoneOneByOne() {
        licensed()
        koinAnewAtTheStart()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        val clips = viewModel.getVideos().map { it.mediaId }
        repeat(12) { reorderFirstClip(editor) }
        assertEquals(clips, viewModel.getVideos().map { it.mediaId })
        // Each undo takes one reorder back, so the order flips each time.
        for (undo in 1..2) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            editor.binding.undoButton.performClick()
            settle()
            assertEquals(if (undo % 2 == 1) clips.reversed() else clips, viewModel.getVideos().map { it.mediaId })
        }
    }

    /**
     * The first clip tapped shows its tools. Speed opens the speed sheet: 2x picked and done, the clip plays at 2x in the
     * session; undo takes it back to 1x, redo brings 2x again. Crop opens the crop screen over the editor: the square
     * aspect picked and its window set as a drag sets it, save puts the clip's square crop in the session. Delete takes the
     * clip out of the session, undo puts it back.
     */
    @Test
    fun aClipsSpeedAndCropFromItsToolsLandInTheSession() {
        licensed(postProcessingEffects = setOf(201L, 202L)) // the fast and slow speed effects
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        val session = { (viewModel.sessionRepository as SessionEditor).loadEditorSessionV2()!!.playlist.toSourceInfos() }

        val timeline = editor.binding.timelineContainer.findViewById<TimelineVideoContainerV2View>(R.id.timelineVideoContainer)
        val first = (0 until timeline.childCount).map { timeline.getChildAt(it) }.first { TimelineVideoContainerV2View.getVideoRangeTag(it) != null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        first.performClick()
        settle()
        assertEquals(View.VISIBLE, editor.binding.speedList.visibility)

        clipTool(editor) { it is SpeedAction }
        val sheet = editor.childFragmentManager.findFragmentByTag("SpeedV2BottomSheet") as SpeedV2BottomSheet
        sheet.binding.seekBar.progress = 2
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (sheet.binding.header.primaryEndControl as TextView).performClick()
        settle()
        assertEquals(listOf(2f, 1f), session().map { it.speed })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.undoButton.performClick()
        settle()
        assertEquals(listOf(1f, 1f), session().map { it.speed })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.redoButton.performClick()
        settle()
        assertEquals(listOf(2f, 1f), session().map { it.speed })

        clipTool(editor) { it is CropAction }
        val crop = activity.supportFragmentManager.findFragmentByTag("VEV2CropVideo") as CropVideoFragment
        val square = crop.cropAdapter.currentList.first { it.data.aspectRatio.aspect == 1.0 }
        CropEditCallback(crop, 1).invoke(square.data)
        val cropView = crop.getBinding21().cropView
        val frame = cropView.simpleResult.source!!
        cropView.setCropRect(Rect(0, (frame.height() - frame.width()) / 2, frame.width(), (frame.height() + frame.width()) / 2), true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        crop.getBinding21().saveButton.performClick()
        settle()
        val cropped = session().first().cropSettings!!
        assertEquals(1.0, cropped.aspectRatio, 0.001)
        assertEquals(frame.width().toFloat() / frame.height(), cropped.rect.height(), 0.001f)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("VEV2CropVideo"))

        // The clip, still selected, deleted from its tools; undo brings it back.
        val clips = session().map { it.mediaId }
        clipTool(editor) { it is DeleteAction }
        assertEquals(clips.drop(1), session().map { it.mediaId })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.undoButton.performClick()
        settle()
        assertEquals(clips, session().map { it.mediaId })

        // A visual effect clip on the timeline, tapped: the effects panel opens on it.
        editor.timelineActionCallback.trimClip(effects2.VisualTimedEffect(com.fenriro.sdk.effects.ve.visual.acid.AcidDrawable()))
        assertTrue(idleUntil { editor.isEffectsSheetVisible() })
        assertTrue(failures.toString(), failures.isEmpty())
    }

    /** A long press on the timeline's first clip, whose drag-and-drop sheet moves it after the second and is done. */
    private fun reorderFirstClip(editor: EditorFragment) {
        val timeline = editor.binding.timelineContainer.findViewById<TimelineVideoContainerV2View>(R.id.timelineVideoContainer)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (0 until timeline.childCount).map { timeline.getChildAt(it) }.first { TimelineVideoContainerV2View.getVideoRangeTag(it) != null }
            .performLongClick()
        settle()
        val sheet = editor.childFragmentManager.findFragmentByTag("VEV2DragDrop") as DragDropBottomSheet
        sheet.moveTrack(0, 1)
        settle()
        (sheet.binding.header.primaryEndControl as TextView).performClick()
        settle()
    }

    /** Clicks the selected clip's tool that [which] picks, in the editor's clip tools list. */
    private fun clipTool(editor: EditorFragment, which: (Any?) -> Boolean) {
        val tools = editor.binding.speedList
        tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 1200, 300)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tools.findViewHolderForAdapterPosition(editor.speedAdapter!!.currentList.indexOfFirst(which))!!.itemView.performClick()
        settle()
    }
}
