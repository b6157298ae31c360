package app.thumbnail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.editor6.ImagesEditorFragment
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.effects7.VideoSourceType
import app.egl.HostBitmapFactory
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.egl.HostOs
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.gallery4.press
import app.ui.AppUi
import com.circliva.circliva.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trimmer.VideoTrimmerFragment
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The slideshow job from the program's start: two photos picked in the camera's gallery open in the images editor (the
 * gallery's edit button), whose edit sends the first to the photo editor; the picture that it saves into the gallery
 * (its answer, which the test plays) takes the first one's place; a tap on a thumb turns to that photo's page. The
 * images editor's done hands the pictures back to the gallery's picks, whose import makes each a slideshow clip of the
 * editor's slideshow length (ThumbnailCreator: the photo's bounds and EXIF read, its frames drawn and encoded into the
 * clip); the trimmer hands them on to the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class, HostOs::class, HostBitmapFactory::class])
class ThumbnailCreatorTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun photosEditedInTheImagesEditorBecomeSlideshowClipsInTheEditor() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val gallery = TestGallery(activity)
        val photos = listOf(gallery.photo("one.jpg"), gallery.photo("two.jpg"))
        val pager = activity.openCameraGallery()
        pager.page(GalleryFilter.IMAGE).run { photos.forEach { pick(it) } }

        // The images editor shows both photos; its edit opens the photo editor on the first.
        activity.press(pager.binding.fullWidthActionButton, "ImagesEditorFragment")
        val images = activity.supportFragmentManager.findFragmentByTag("ImagesEditorFragment") as ImagesEditorFragment
        assertEquals(photos, images.getViewModel().uiStateFlow.value.editableItems.map { it.uri })
        images.getBinding12().confirmButton.performClick()
        val photoEditor = shadowOf(activity).nextStartedActivityForResult
        assertEquals(photos[0], photoEditor.intent.getParcelableExtra<Uri>("EXTRA_PHOTO_EDITOR"))
        // The photo editor saves its picture into the device's gallery and answers with it.
        val edited = gallery.photo("edited.jpg")
        shadowOf(activity).receiveResult(photoEditor.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_EXPORTED", edited))
        assertEquals(listOf(edited, photos[1]), images.getViewModel().uiStateFlow.value.editableItems.map { it.uri })
        // A tap on the second photo's thumb turns the pager to its page.
        val thumbs = images.getBinding12().thumbsRecycler
        assertTrue(idleUntil { thumbs.findViewHolderForAdapterPosition(1)?.itemView?.isShown == true })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        thumbs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.thumbImageView).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, images.getBinding12().imagesPager.currentItem)

        // Done (its progress steps wait a moment each) goes back to the gallery, whose picks are the edited picture and
        // the second photo.
        images.getBinding12().toggleButton.performClick()
        assertTrue(idleUntil {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            activity.supportFragmentManager.findFragmentByTag("ImagesEditorFragment") == null
        })
        assertEquals(listOf(edited, photos[1]), pager.viewModel.sourceUris)

        // Next imports them, each as a slideshow clip, three seconds long.
        pager.next(activity, "VideoTrimmerFragment")
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        val clips = trimmer.viewModel.clips()
        assertEquals(listOf(edited, photos[1]).map { it to VideoSourceType.SLIDESHOW }, clips.map { it.imageSourceUri to it.type })
        clips.forEach { assertTrue(File(it.sourceUri.path!!).length() > 0) }
        assertEquals(listOf(3000L, 3000L), clips.map { it.durationMs })

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        val ranges = editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!.videoRanges.ranges
        assertEquals(clips.map { it.sourceUri }, ranges.map { it.sourceUri })
    }
}
