package app.editor7

import android.net.Uri
import app.editor.ui.ExportHelper
import app.editor.ui.prepareExport
import app.editor4.Dialog2
import app.effects7.VideoSourceType
import app.export.ExportService
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import effects2.Effects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * The editor's export: its view model's export call (ExportHelper.prepareExport) with a session of one clip, the
 * draft question declined, then what the cover picker's done starts: ExportService,
 * started with the prepared request (its encoding needs EGL, which the host lacks).
 */
@RunWith(RobolectricTestRunner::class)
class EditorExportTest {
    @Test
    fun exportStartsTheServiceWithThePreparedClip() {
        // The device's storage: the export's check asks the session volume for room (StatFs).
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val exportHelper: ExportHelper = activity.get()
        val clip = VideoRecordRange(durationMs = 3000L, speed = 1f, sourceUri = Uri.parse("file:///sdcard/clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)
        // As EditorViewModel.prepareExport(false, VideoEditorCallbacks(fragment, 5)): the kept draft goes to the activity.
        var result: Pair<Any?, Any?>? = null
        exportHelper.prepareExport(false, VideoRangeList(listOf(clip)), { isBackToExit: Any?, draft: Any? ->
            result = isBackToExit to draft
        }, true, null, emptyList<Any>(), 1f, Effects())
        val question = (exportHelper.exportResultLive.value as ConsumableValue<*>).consume() as Dialog2
        question.negativeClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(result)
        // The activity's B() opens the cover picker, which asks the licence as it opens (BaseStoriesFragment); behind
        // it, its done hands the export on to ExportService (l_2 kind 4: the chosen cover stored, then J()).
        activity.J()
        val started = shadowOf(activity).nextStartedService
        assertEquals(ExportService::class.java.name, started.component!!.className)
        // What the service exports: the editor's clip, prepared by the export call (MediaHolder).
        assertEquals(clip.sourceUri, activity.viewModel.mediaHolder.media!!.videoRanges.ranges.single().sourceUri)
    }
}
