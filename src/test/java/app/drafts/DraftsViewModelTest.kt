package app.drafts

import android.net.Uri
import android.os.Bundle
import app.effects7.VideoSourceType
import app.gallery3.Draft
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import app.torridex.SessionEditor
import app.torridex.TimelineEffect
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import drafts.DraftsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The drafts job behind the licence check (the drafts screen reports its opening, which asks the licence): a saved
 * draft is listed by the screen's view model, and its edit option opens it as the editor's current draft.
 */
@RunWith(RobolectricTestRunner::class)
class DraftsViewModelTest {
    @Test
    fun savedDraftIsListedAndOpens() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        // What the licence check's success does (VideoCreationActivity.start()).
        activity.viewModel = activity.getViewModel()
        val koin = GlobalContext.get()
        val manager = koin.get<DraftsManager>()
        // The editor stores its clip in the current draft's session; a new session then saves that draft.
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        (koin.get<TimelineEffect>() as SessionEditor).saveEditorVideos(listOf(
            VideoRecordRange(durationMs = 3000, speed = 1f, sourceUri = Uri.fromFile(clip),
                type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)))
        val saved = manager.currentDraft
        Thread.sleep(5)
        manager.updateDraftPreview(draft = manager.addNewDraft(), streamData = Bundle())

        // The drafts screen's view model lists the saved draft (the screen's collector submits this list).
        val viewModel = koin.get<DraftsViewModel>()
        @Suppress("UNCHECKED_CAST")
        val listed = runBlocking { viewModel.draftsFlow.first() } as List<Draft>
        assertEquals(listOf(saved.creationTimestampMs), listed.map { it.creationTimestampMs })
        assertEquals(3000L, listed[0].durationMs)

        // Its edit option (DraftActionTask kind 1), then the screen's observer (p_2 kind 3) hands the pick to the host.
        viewModel.prepareDraftAction(listed[0])
        val pick = (viewModel.draftsState.value as ConsumableValue<*>).consume() as PickDraft
        activity.handleDraftResult(pick.draft)
        ShadowLooper.idleMainLooper()

        // Opened: the editor's current draft is a copy of the saved one.
        assertEquals(saved.creationTimestampMs, manager.currentDraft.parent?.creationTimestampMs)
    }
}
