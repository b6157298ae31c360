package app.drafts

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.gallery3.Draft
import app.gallery3.TrackData
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.parcel.base.EditorType
import app.timeline.TimelineEditorFragment
import app.torridex.SessionEditor
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.hostTrack
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.tools
import com.fenriro.sdk.ve.flow.withAvcDecoder
import drafts.DraftsManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import trimmer.VideoTrimmerFragment
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The drafts job from the program's start: a clip picked in the camera's gallery, trimmed and edited, is saved as a
 * draft from the editor's next; the host's drafts entry point opens the drafts screen, which lists it; its popup's
 * edit opens it in the editor; a blur added there and the next's update replace the saved draft with one that holds it
 * (its card's preview a GIF of the clip); then the popup's delete removes it.
 * The host asks for the first editor (EXTRA_BUNDLE's EXTRA_USE_EDITOR_V2 false).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class])
class DraftsViewModelTest {
    @After
    fun forget() = forgetLicence()

    private val host = Bundle().apply { putBoolean("EXTRA_USE_EDITOR_V2", false) }

    /** The activity that the last start made: a later start ends it first, as the host leaves it. */
    private var last: ActivityController<VideoCreationActivity>? = null

    private fun start(entryPoint: EditorType?, draft: Draft? = null, track: TrackData? = null): VideoCreationActivity {
        last?.pause()?.stop()?.destroy()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, *AppUi.mediaPermissions)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java).putExtra("EXTRA_BUNDLE", host)
        entryPoint?.let { intent.putExtra("EXTRA_ENTRY_POINT", it) }
        draft?.let { intent.putExtra("EXTRA_PREDEFINED_DRAFT", it) }
        track?.let { intent.putExtra("EXTRA_AUDIO_TRACK_DATA", it) }
        last = Robolectric.buildActivity(VideoCreationActivity::class.java, intent).setup()
        return last!!.get().also { activity ->
            idleUntil { activity.supportFragmentManager.fragments.any { it.isResumed } }
        }
    }

    /** The drafts screen's cards, once its first list (held back 2 s as the screen opens) is shown. */
    private fun DraftsFragment.cards(count: Int): List<View> {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        idleUntil { binding.rvContent.childCount == count }
        return (0 until binding.rvContent.childCount).map { binding.rvContent.getChildAt(it) }
    }

    /** The card's options popup, and the popup's button. */
    private fun View.popup(button: Int) {
        findViewById<View>(R.id.draftOptionsButton).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    private val manager get() = GlobalContext.get().get<DraftsManager>()

    /** The editor's next and the save question's save (its title [question]): the draft saved from the session. */
    private fun saveDraft(activity: VideoCreationActivity, question: Int? = null): Draft {
        val before = manager.draftsState.value
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.editorNextButton).performClick()
        ShadowLooper.idleMainLooper()
        val alert = activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as DialogFragment
        question?.let { assertEquals(activity.getString(it), alert.requireView().findViewById<TextView>(R.id.alertTitleText).text.toString()) }
        alert.requireView().findViewById<View>(R.id.alertPositiveButton).performClick()
        // The editor's project is saved into the session first, then the draft.
        assertTrue(idleUntil { manager.draftsState.value.any { draft -> before.none { it.hasSameCreationTime(draft) } } })
        return manager.draftsState.value.single { draft -> before.none { it.hasSameCreationTime(draft) } }
    }

    /** A new start (a new process), with the host's [draft] and [track] if any. */
    private fun startAnew(draft: Draft? = null, track: TrackData? = null): VideoCreationActivity {
        koinAnewAtTheStart()
        licensed()
        // The app's native folder, where the ffmpeg program that makes the drafts' preview GIFs is installed.
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        withAvcDecoder()
        return start(null, draft, track)
    }

    /**
     * A new start (a new process), with the host's [track] if any, whose clip [name], picked in the camera's gallery and
     * trimmed, opens in the editor.
     */
    private fun editorOfAPickedClip(name: String, track: TrackData? = null): Pair<VideoCreationActivity, android.net.Uri> {
        val activity = startAnew(track = track)
        val clip = TestGallery(activity).clip(name)
        val pager = activity.openCameraGallery()
        pager.page(GalleryFilter.VIDEO).pick(clip)
        pager.next(activity, "VideoTrimmerFragment")
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        return activity to clip
    }

    /** A clip picked in the camera's gallery, trimmed, and saved as a draft from the editor: the clip and the draft. */
    private fun draftOfAPickedClip(): Pair<android.net.Uri, Draft> {
        val (activity, clip) = editorOfAPickedClip("clip.mp4")
        // The editor's next asks whether to save the draft; saving keeps the session as a draft of its own.
        val saved = saveDraft(activity, R.string.clip_dialog_save_title)
        assertEquals(1000L, saved.durationMs)
        assertTrue(saved.dir.exists())
        return clip to saved
    }

    @Test
    fun aSessionSavedAsADraftIsListedOpenedUpdatedAndDeleted() {
        val (clip, saved) = draftOfAPickedClip()

        // The host's drafts entry point: the drafts screen lists the saved draft, and its edit opens it in the editor.
        val drafts = start(EditorType.DRAFTS)
        var screen = drafts.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        screen.cards(1).single().popup(R.id.draftOptionsEditButton)
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = drafts.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        assertEquals(listOf(clip), editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!.videoRanges.ranges.map { it.sourceUri })
        assertTrue(manager.currentDraft.parent!!.hasSameCreationTime(saved))

        // A circle blur added in the opened draft (the blur editor's circle, then done), then the next's update: the
        // draft saved before is replaced by one that holds the blur.
        editor.tools.blurEffectsBtn.performClick()
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("TimelineEditorFragment")?.isResumed == true })
        val blurEditor = drafts.supportFragmentManager.findFragmentByTag("TimelineEditorFragment") as TimelineEditorFragment
        // The timeline shows the clip (its thumbs, the video's duration known) before a tap adds a blur at the playhead.
        assertTrue(idleUntil { blurEditor.editorSession.thumbnailData.value != null })
        blurEditor.binding.timelineEffectEditorActionButtonsRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        blurEditor.binding.playbackView.binding.effectActionImage.performClick()
        val session = blurEditor.editorSession.timeline as SessionEditor
        val deadline = System.currentTimeMillis() + 5000
        while (session.loadBlurEffects().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(idleUntil { editor.isResumed && editor.editorViewModel.objectEffects.value!!.isNotEmpty() })
        val updated = saveDraft(drafts, R.string.clip_dialog_update_title)
        assertEquals(listOf(updated.creationTimestampMs), manager.draftsState.value.filter { !it.hasSameCreationTime(manager.currentDraft) }.map { it.creationTimestampMs })
        assertTrue(!saved.dir.exists())
        val stored = JSONObject(updated.dir.walk().single { it.name == "session.txt" }.readText())
        assertEquals(1, stored.getJSONArray("pixelateOnVideo").length())
        assertTrue(idleUntil { File(manager.draftsState.value.first { it.hasSameCreationTime(updated) }.preview.uri.path!!).length() > 0 })

        // Back on the drafts screen, the one draft listed; the popup's delete removes it.
        drafts.openDrafts()
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("DraftsFragment")?.isResumed == true })
        screen = drafts.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        val card = screen.cards(1).single()
        assertEquals(updated.creationTimestampMs, (screen.adapterLazy.value.currentList.single() as Draft).creationTimestampMs)
        card.popup(R.id.draftOptionsDeleteButton)
        assertTrue(idleUntil { manager.draftsState.value.none { it.hasSameCreationTime(updated) } })
        assertTrue(idleUntil { !updated.dir.exists() })
    }

    /**
     * After a draft is saved, a new start begins a new session: the editor's next on its new clip asks to save a draft
     * (not to update the saved one), and saving leaves two drafts, the first one kept.
     */
    @Test
    fun aNewStartSavesANewDraft() {
        val (_, first) = draftOfAPickedClip()
        val (activity, _) = editorOfAPickedClip("clip2.mp4")
        val second = saveDraft(activity, R.string.clip_dialog_save_title)
        val listed = manager.draftsState.value.filter { !it.hasSameCreationTime(manager.currentDraft) }
        assertEquals(setOf(first.creationTimestampMs, second.creationTimestampMs), listed.map { it.creationTimestampMs }.toSet())
        assertTrue(first.dir.exists())
    }

    /** A hosting app's start with a draft saved before (EXTRA_PREDEFINED_DRAFT): it opens in the editor with its clip. */
    @Test
    fun theHostsDraftOpensInTheEditor() {
        val (clip, saved) = draftOfAPickedClip()
        val opened = start(null, saved)
        assertTrue(idleUntil { opened.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = opened.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        assertEquals(listOf(clip), editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!.videoRanges.ranges.map { it.sourceUri })
        assertTrue(manager.currentDraft.parent!!.hasSameCreationTime(saved))
    }

    /** The camera's track in the session, once the camera has saved it. */
    private fun VideoCreationActivity.cameraTrack(): String? {
        settle()
        return viewModel.cameraTrackViewModel.readTrack()?.title
    }

    /**
     * An opened draft keeps the camera's track that it was saved with: a draft saved from a start with the host's track
     * A, a later start with track B, then the host's start with the draft: the opened session and the draft that the
     * next's update saves hold A, and so does the session that the drafts screen's edit of that draft opens. A host's
     * draft whose folder is gone opens the camera on a new session, as a start without a draft does.
     */
    @Test
    fun anOpenedDraftKeepsItsCameraTrack() {
        val (first, _) = editorOfAPickedClip("clip.mp4", hostTrack("Song A"))
        val saved = saveDraft(first, R.string.clip_dialog_save_title)
        assertEquals("Song B", startAnew(track = hostTrack("Song B")).cameraTrack())

        val opened = startAnew(saved)
        assertTrue(idleUntil { opened.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        assertTrue(idleUntil { opened.cameraTrack() == "Song A" })
        val updated = saveDraft(opened, R.string.clip_dialog_update_title)
        val stored = JSONObject(updated.dir.walk().single { it.name == "session.txt" }.readText())
        assertEquals("Song A", stored.getJSONObject("cameraTrack").getString("title"))

        val drafts = start(EditorType.DRAFTS)
        val screen = drafts.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        screen.cards(1).single().popup(R.id.draftOptionsEditButton)
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        assertTrue(idleUntil { drafts.cameraTrack() == "Song A" })

        // The draft's folder gone: the camera opens on a new session, with the start's track.
        updated.dir.deleteRecursively()
        val gone = startAnew(updated, hostTrack("Song C"))
        assertEquals("Song C", gone.cameraTrack())
        assertEquals(null, manager.currentDraft.parent)
    }
}
