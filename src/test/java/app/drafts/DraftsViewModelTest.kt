package app.drafts

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.gallery3.Draft
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.parcel.base.EditorType
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import drafts.DraftsManager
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
import org.robolectric.shadows.ShadowLooper
import trimmer.VideoTrimmerFragment
import java.util.concurrent.TimeUnit

/**
 * The drafts job from the program's start: a clip picked in the camera's gallery, trimmed and edited, is saved as a
 * draft from the editor's next; the host's drafts entry point opens the drafts screen, which lists it; its popup's
 * edit opens it in the editor; then the card's delete and the popup's delete remove the drafts listed.
 * The host asks for the first editor (EXTRA_BUNDLE's EXTRA_USE_EDITOR_V2 false).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class])
class DraftsViewModelTest {
    @After
    fun forget() = forgetLicence()

    private val host = Bundle().apply { putBoolean("EXTRA_USE_EDITOR_V2", false) }

    private fun start(entryPoint: EditorType?): VideoCreationActivity {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, *AppUi.mediaPermissions)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java).putExtra("EXTRA_BUNDLE", host)
        entryPoint?.let { intent.putExtra("EXTRA_ENTRY_POINT", it) }
        return Robolectric.buildActivity(VideoCreationActivity::class.java, intent).setup().get().also { activity ->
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

    /** The editor's next and the save question's save: the draft saved from the session. */
    private fun saveDraft(activity: VideoCreationActivity): Draft {
        val before = manager.draftsState.value
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.editorNextButton).performClick()
        ShadowLooper.idleMainLooper()
        val alert = activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as DialogFragment
        alert.requireView().findViewById<View>(R.id.alertPositiveButton).performClick()
        return manager.draftsState.value.single { draft -> before.none { it.hasSameCreationTime(draft) } }
    }

    @Test
    fun aSessionSavedAsADraftIsListedOpenedAndDeleted() {
        licensed()
        val activity = start(null)
        val clip = TestGallery(activity).clip("clip.mp4")
        val pager = activity.openCameraGallery()
        pager.page(GalleryFilter.VIDEO).pick(clip)
        pager.next(activity, "VideoTrimmerFragment")
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })

        // The editor's next asks whether to save the draft; saving keeps the session as a draft of its own.
        val saved = saveDraft(activity)
        assertEquals(1000L, saved.durationMs)
        assertTrue(saved.dir.exists())

        // The host's drafts entry point: the drafts screen lists the saved draft, and its edit opens it in the editor.
        val drafts = start(EditorType.DRAFTS)
        var screen = drafts.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        screen.cards(1).single().popup(R.id.draftOptionsEditButton)
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = drafts.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        assertEquals(listOf(clip), editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!.videoRanges.ranges.map { it.sourceUri })
        assertTrue(manager.currentDraft.parent!!.hasSameCreationTime(saved))

        // Saved again from the opened draft, then back on the drafts screen: the card's delete and the popup's delete
        // remove the two drafts listed.
        val again = saveDraft(drafts)
        drafts.openDrafts()
        assertTrue(idleUntil { drafts.supportFragmentManager.findFragmentByTag("DraftsFragment")?.isResumed == true })
        screen = drafts.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        val cards = screen.cards(2)
        val listed = screen.adapterLazy.value.currentList.map { it as Draft }
        assertEquals(setOf(saved.creationTimestampMs, again.creationTimestampMs), listed.map { it.creationTimestampMs }.toSet())
        cards[0].findViewById<View>(R.id.draftItemThumbnailImage).performClick()
        assertTrue(idleUntil { manager.draftsState.value.none { it.hasSameCreationTime(listed[0]) } })
        cards[1].popup(R.id.draftOptionsDeleteButton)
        assertTrue(idleUntil { manager.draftsState.value.none { it.hasSameCreationTime(listed[1]) } })
        assertTrue(idleUntil { listed.none { it.dir.exists() } })
    }
}
