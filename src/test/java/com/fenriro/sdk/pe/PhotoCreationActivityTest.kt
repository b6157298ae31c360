package com.fenriro.sdk.pe

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import analytics.events.ScreenOpenEvent
import analytics.external.EventBuilder
import analytics.external.EventReporter
import analytics.external.ReporterRegistry
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.VideoEditorModules
import app.editor5.PhotoEditorFragment
import app.egl.HostEGL14
import app.egl.HostSurfaceView
import app.gallery.GalleryFragment
import app.gallery.ImageItem
import app.gallery3.ValidationResult
import app.gallery4.TestMediaStore
import app.mirefen.EffectCategory
import app.photo.ui.PhotoCreationViewModel
import app.photo.ui.PhotoEditorViewActivity
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.core.ui.cropper.CropImageView
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.licensed
import drafts.VideoEditorBridge
import flutter.bridge.GeneratedPluginRegistrant
import gm.MethodChannel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import plugin.HostEngine
import plugin.VideoEditorPlugin
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The photo editor job from PhotoCreationActivity's start, given a picture. Without a licence the activity lays out
 * its editor container and its (hidden) revoked-licence overlay, then refuses in onCreate before any editor opens.
 * Behind the licence check (the photo editor's licence set by the test), started from the host's call on a
 * phone-sized screen, the editor opens on the picture tapped in its gallery and shows it; a retouch, a look and an
 * adjustment each reach the Beauty effect (the SDK's resources, which it unpacks from its assets), a crop changes the
 * frame that the player renders, a text goes onto the text layer, and the save writes the rendered frame with the text
 * into the app's export folder, publishes it to the gallery and hands that back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostEGL14::class, HostSurfaceView::class], qualifiers = "w360dp-h800dp")
class PhotoCreationActivityTest {
    // The host's module goes, and the editor's own definitions come back, for the tests that follow in this process.
    @After
    fun forget() {
        if (GlobalContext.getOrNull() != null) {
            unloadKoinModules(VideoEditorBridge(plugin.EditorConfig(JSONObject("{}")), VideoEditorPlugin()).target as Module)
            loadKoinModules(VideoEditorModules.editorModules())
        }
        forgetLicence()
    }

    private fun picture(): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picture.png")
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.rgb(200, 40, 40))
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun givenPictureWithoutLicenceIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, PhotoCreationActivity::class.java)
            .putExtra("EXTRA_PHOTO_EDITOR_ENABLED", false)
            .putExtra("EXTRA_PHOTO_EDITOR", Uri.fromFile(picture()))
        val controller = Robolectric.buildActivity(PhotoCreationActivity::class.java, intent)

        val refusal = assertThrows(IllegalArgumentException::class.java) { controller.create() }
        assertTrue(refusal.message!!.startsWith("SDK License is unknown!"))
        val activity = controller.get()
        assertEquals(activity.binding.rootView, activity.findViewById<View>(R.id.fragmentContainerView).parent)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.revokedLicenseParentView).visibility)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    /** A tap on the list's item at [position] once it is listed, the list laid out as a row. */
    private fun RecyclerView.tap(position: Int) {
        until {
            measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 2000, 200)
            findViewHolderForAdapterPosition(position) != null
        }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** A drag on the shown bar: down, move and up at the x of [progress] on its track. */
    private fun SeekBar.drag(progress: Int) {
        assertTrue(isShown)
        val x = paddingLeft + (width - paddingLeft - paddingRight) * progress / max.toFloat()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, height / 2f, 0))
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun pictureFromTheHostsGalleryIsEditedAndSaved() {
        licensed()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(*AppUi.mediaPermissionsImagesOnly)
        // The device's gallery holds the picture.
        val gallery = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        gallery.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", "picture.png"); put("bucket_display_name", "Camera"); put("date_added", 1000L)
            put("media_type", 1); put("mime_type", "image/png"); put("width", 640); put("height", 480)
            put("_data", picture().path)
        })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = HostEngine(host)
        GeneratedPluginRegistrant.registerWith(engine)
        engine.attachToActivity(host)
        MethodChannel(engine.messenger, "video_editor").invokeMethod("startPhotoEditor",
            mapOf("token" to "host-token", "config" to "{}", "extras" to emptyMap<String, Any?>()), null)
        val activity = Robolectric.buildActivity(PhotoCreationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The gallery opens on the picture; its thumbnail's tap, once it is found valid, opens the editor.
        fun gallery() = activity.supportFragmentManager.fragments.singleOrNull() as? GalleryFragment
        until { (gallery()?.mainAdapter?.currentList?.singleOrNull() as? ImageItem)?.data?.validationResult == ValidationResult.VALID_FILE }
        val grid = gallery()!!.binding!!.footerView as RecyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 360, 800)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.thumbnailImageView).performClick()
        until { activity.supportFragmentManager.findFragmentByTag("PhotoEditorFragment") != null }
        val editor = activity.supportFragmentManager.findFragmentByTag("PhotoEditorFragment") as PhotoEditorFragment
        val model = editor.viewModel
        val player = model.playerManager.player.effectPlayer.effectManager()

        // The picture loads and shows: the player renders it, the preview takes its proportions and its colours.
        until { model.progressEvents.value == false }
        assertEquals(640 to 480, player.effectSize().let { it.width to it.height })
        assertEquals(360 to 270, editor.binding.previewSurface.let { it.width to it.height })
        assertEquals(Color.rgb(200, 40, 40), model.gradientColors.value!!.topColor)
        assertEquals(View.INVISIBLE, editor.binding.progressBar.visibility)
        // The Beauty effect, from where the SDK unpacked its resources.
        val effect = model.playerManager.effect!!
        assertEquals(File(context.filesDir, "bnb-resources/photo_editor/Beauty").absolutePath, effect.url)

        // A retouch: its skin item, the slider dragged to 60%.
        val tools = editor.binding.toolList
        tools.tap(EffectCategory.RETOUCH.ordinal)
        editor.binding.presetList.tap(1)
        val slider = editor.binding.seekBar
        slider.drag(120)
        assertEquals("Retouch.skin(0.6)", effect.calls.last())

        // A look: the makeup tool opens on the looks, the first one picked.
        tools.tap(EffectCategory.MAKEUP.ordinal)
        until { model.looksItems.value?.isNotEmpty() == true }
        editor.binding.sizeList.tap(0)
        assertEquals("Hair.color('0.7','0.3','0.1')", effect.calls.last())

        // An adjustment: the brightness, the slider dragged to 75%.
        tools.tap(EffectCategory.ADJUST.ordinal)
        slider.drag(150)
        assertEquals("Neurofilters.brightness(0.5)", effect.calls.last())
        assertEquals(listOf("Retouch/Skin", "Hair/Copper", "Adjust/Brightness"), model.editor.edits.value.map { it.effectId })

        // A crop: the transform sheet opens on the rendered picture; its right 480x480 square applied.
        tools.tap(EffectCategory.TRANSFORM.ordinal)
        until { editor.childFragmentManager.findFragmentByTag("TransformFragment") != null }
        val sheet = editor.childFragmentManager.findFragmentByTag("TransformFragment") as PhotoEditorViewActivity
        (sheet.binding.footerView as CropImageView).setCropRect(Rect(160, 0, 640, 480), true)
        sheet.binding.containerView.performClick()
        until { player.effectSize().width == 480 && model.progressEvents.value == false }
        assertEquals(480, player.effectSize().height)
        // The preview takes the square's proportions.
        until { editor.binding.previewSurface.let { it.width == it.height } }

        // A text.
        tools.tap(EffectCategory.TEXT.ordinal)
        editor.binding.textInput.setText("Hi")
        editor.binding.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Hi"), editor.binding.effectView.effects.map { it.text })
        // The delete bin stays in the text layer.
        assertEquals(editor.binding.effectView, editor.binding.effectView.binView.parent)

        // Saved into the app's export folder, published to the gallery and handed back: the frame rendered at the
        // crop's size, with the text layer.
        editor.binding.sizeText.performClick()
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val exportDir = File(GlobalContext.get().get<Uri>(named("exportDir")).path!!)
        val saved = exportDir.listFiles()!!.single()
        val published = shadowOf(activity).resultIntent.getParcelableExtra<Uri>("EXTRA_EXPORTED")!!
        assertTrue(context.contentResolver.openInputStream(published)!!.use { it.readBytes() }.contentEquals(saved.readBytes()))
        val image = BitmapFactory.decodeFile(saved.path)
        assertEquals(480 to 480, image.width to image.height)
        // The text, laid over the middle of the 332-pixel preview, lies in the middle band of the saved frame.
        fun lit(rows: IntRange) = rows.sumOf { y -> (0 until 480).count { x -> Color.red(image.getPixel(x, y)) > 128 } }
        assertEquals(0, lit(0 until 180))
        assertTrue(lit(200 until 280) > 100)
    }

    // The screen's reporter, which the view model's prepare adds on the IO dispatcher, lands while an event is being
    // handed to the reporters that were there: the event still reaches each of those, and the new one is registered.
    @Test
    fun anEventReportedWhileTheScreensReporterIsAddedReachesTheReporters() {
        licensed()
        val viewModel = PhotoCreationViewModel(RuntimeEnvironment.getApplication())
        val seen = mutableListOf<EventBuilder>()
        val first = object : EventReporter {
            override fun report(builder: EventBuilder) {
                viewModel.prepare()
                until { viewModel.playerManager in ReporterRegistry.reporters }
                seen += builder
            }
        }
        runBlocking { ReporterRegistry.addReporter(first) }
        try {
            val event = ScreenOpenEvent("photo_editor", true)
            ReporterRegistry.report(event)
            assertEquals(listOf(event), seen)
        } finally {
            ReporterRegistry.reporters.remove(first)
            viewModel.onCleared()
        }
    }
}
