package trimmer

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.util.Range
import app.editor6.VideoEditorFragment
import app.editor9.EditTool
import app.editor9.EditorArgs
import app.effects7.ClipConfirmation
import app.effects7.VideoSourceType
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.parcel.base.VideoRecordRange
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The trimmer job from the program's start: two clips picked in the camera's gallery open in the trimmer, whose strip
 * shows their thumbnails; a long press on a clip starts reordering, the clips' list moves it, done keeps the order;
 * the trim tool trims the selected clip to the range that its trim bar's handles are dragged to, done keeps it; done
 * opens the editor on the reordered, trimmed clips.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class])
class VideoTrimmerFragmentTest {
    @After
    fun forget() = forgetLicence()

    /** Two clips picked in the camera's gallery, in the trimmer. */
    private fun openTrimmer(): Triple<VideoCreationActivity, VideoTrimmerFragment, List<Uri>> {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val gallery = TestGallery(activity)
        val clips = listOf(gallery.clip("first.mp4"), gallery.clip("second.mp4"))
        val pager = activity.openCameraGallery()
        pager.page(GalleryFilter.VIDEO).run { clips.forEach { pick(it) } }
        pager.next(activity, "VideoTrimmerFragment")
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        assertEquals(clips, trimmer.viewModel.clips().map { it.sourceUri })
        return Triple(activity, trimmer, clips)
    }

    @Test
    fun clipsAreReorderedTrimmedAndOpenInTheEditor() {
        val (activity, trimmer, clips) = openTrimmer()
        val (first, second) = clips
        val viewModel = trimmer.viewModel

        // The strip's layout sizes its thumbs, which are loaded for both clips.
        assertTrue(idleUntil { (viewModel.dragEvents.replayCache.lastOrNull()?.values?.flatMap { it as List<*> }?.count { it != null } ?: 0) >= 2 })

        // A long press on the first clip of the strip starts reordering; the clips' list moves it after the second.
        val strip = trimmer.binding.timelineFragment.timelineView
        strip.rangeViewPairs.first().second.performLongClick()
        assertTrue(viewModel.editorState.value is ReorderMode)
        viewModel.moveVideo(0, 1)
        done(trimmer)
        assertEquals(listOf(second, first), viewModel.clips().map { it.sourceUri })

        // The trim tool on the selected clip: its trim bar gets the clip's thumbs and the clip's whole second; its
        // handles dragged to a fifth and seven tenths of the bar trim the clip to about 200..700 ms, done keeps it.
        viewModel.selectedClipState.value = viewModel.clips()[0]
        tool(trimmer, EditTool.TRIM)
        assertTrue(viewModel.editorState.value is TrimmerState)
        val bar = trimmer.binding.trimmerView
        assertTrue(idleUntil { viewModel.trimThumbsParams.value?.consumed == true && (viewModel.scrollEvents.replayCache.lastOrNull() as List<*>?)?.any { it != null } == true })
        val handle = bar.resources.getDimensionPixelSize(R.dimen.trim_view_side_rect_width).toFloat()
        val (start, width) = bar.imageAreaStart.toFloat() to bar.imageAreaWidth.toFloat()
        // A touch on the end handle that the parent takes over (a cancel) leaves the next drag free to take the start one.
        bar.drag(start + width + handle * 3 / 4, 0f, MotionEvent.ACTION_CANCEL)
        bar.drag(start - handle, width / 5)
        bar.drag(start + width + handle * 3 / 4, -width * 3 / 10)
        done(trimmer)
        val (trimmed, untouched) = viewModel.clips()
        val pixelMs = 1000.0 / width + 1
        assertEquals(200.0, trimmed.playFromMs.toDouble(), pixelMs)
        assertEquals(700.0, trimmed.playToMs.toDouble(), pixelMs)
        assertEquals(0L to 1000L, untouched.playFromMs to untouched.playToMs)

        // Done again opens the editor on the clips as the trimmer left them.
        done(trimmer)
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        val args = editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!
        assertEquals(listOf(second to trimmed.rangeDurationMs, first to 1000L), args.videoRanges.ranges.map { it.sourceUri to it.rangeDurationMs })
    }

    /** Back leaves a reorder or a trim without applying it; on the timeline it asks whether to keep the clips as a draft. */
    @Test
    fun backLeavesAReorderOrATrimUnapplied() {
        val (activity, trimmer, clips) = openTrimmer()
        val viewModel = trimmer.viewModel
        trimmer.binding.timelineFragment.timelineView.rangeViewPairs.first().second.performLongClick()
        viewModel.moveVideo(0, 1)
        // The strip shows the new order while reordering; the clips keep theirs until done.
        assertEquals(clips.reversed(), viewModel.timelineMerged.value!!.clips.map { it.sourceUri })
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(clips, viewModel.clips().map { it.sourceUri })
        assertEquals(clips, viewModel.timelineMerged.value!!.clips.map { it.sourceUri })

        viewModel.selectedClipState.value = viewModel.clips()[1]
        tool(trimmer, EditTool.TRIM)
        viewModel.onTrimRangeChanged(Range(100L, 400L), 100L, true, false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(viewModel.editorState.value is TimelineMode)
        assertEquals(listOf(0L to 1000L, 0L to 1000L), viewModel.clips().map { it.playFromMs to it.playToMs })

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(ClipConfirmation.SAVE, viewModel.dialogEvent.value)
    }

    /**
     * The original aspect that the trimmer's re-encode of a large clip sizes its canvas by (TrimThread), read from the
     * clip's metadata as a device gives it: a 1920x1080 clip is landscape, the same clip turned a quarter portrait.
     */
    @Test
    fun theOriginalAspectOfAClipFollowsItsTurn() {
        licensed()
        val activity = startBehindTheLicence()
        val clip = Uri.fromFile(File(activity.cacheDir, "wide.mp4"))
        val source = DataSource.toDataSource(activity, clip)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        fun original(rotation: Int): Double {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation.toString())
            val range = VideoRecordRange(durationMs = 1000, speed = 1f, sourceUri = clip, type = VideoSourceType.GALLERY,
                pipApplied = false, containsAudio = false)
            return EditorAspectSettings.Original().apply { setVideoRanges(listOf(range)) }.aspectRatio.aspect
        }
        assertEquals(1920 / 1080.0, original(0), 1e-9)
        assertEquals(1080 / 1920.0, original(90), 1e-9)
    }

    /** A finger put down on the trim bar at [x], moved by [dx] and lifted (or the gesture ended by [end]). */
    private fun TrimmerView.drag(x: Float, dx: Float, end: Int = MotionEvent.ACTION_UP) {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx, end to x + dx).forEach { (action, at) ->
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    private fun done(trimmer: VideoTrimmerFragment) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the tool's button among the clip tools, as its view holder hands the click on. */
    private fun tool(trimmer: VideoTrimmerFragment, tool: EditTool) {
        val tools = trimmer.binding.idleControls
        assertTrue(idleUntil { tools.childCount > 0 })
        (0 until tools.childCount).map { tools.getChildAt(it) }.first { it.tag == tool }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
