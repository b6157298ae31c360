package com.fenriro.sdk.pe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.editor5.PhotoEditorFragment
import app.egl.HostEGL14
import app.egl.HostSurfaceView
import app.mirefen.EffectCategory
import app.photo.ui.PhotoEditorViewActivity
import com.circliva.circliva.R
import com.fenriro.sdk.core.ui.cropper.CropImageView
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.licensed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The photo editor job from PhotoCreationActivity's start, given a picture. Without a licence the activity lays out
 * its editor container and its (hidden) revoked-licence overlay, then refuses in onCreate before any editor opens.
 * Behind the licence check (the photo editor's licence set by the test), on a phone-sized screen, the editor loads
 * and shows the picture; a retouch, a look and an adjustment each reach the Beauty effect (the SDK's resources, made
 * by the test where the SDK extracts them), a crop changes the frame that the player renders, a text goes onto the
 * text layer, and the save writes the rendered frame with the text into the export folder and hands it back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostEGL14::class, HostSurfaceView::class], qualifiers = "w360dp-h800dp")
class PhotoCreationActivityTest {
    @After
    fun forget() = forgetLicence()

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

    /** A tap on the list's item at [position], the list laid out as a row. */
    private fun RecyclerView.tap(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 2000, 200)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun pictureIsEditedAndSaved() {
        licensed()
        val context = RuntimeEnvironment.getApplication()
        val beauty = File(context.filesDir, "bnb-resources/photo_editor/Beauty").apply { mkdirs() }
        File(beauty, "app_content_config.json").writeText("{}")
        File(beauty, "effects_content_config.json").writeText(
            """{"hairColors": [{"id": "Copper", "color": "0.7 0.3 0.1"}], "lipsColors": [], "eyesColors": []}""")
        val exportDir = File(context.filesDir, "export")
        val intent = Intent(context, PhotoCreationActivity::class.java)
            .putExtra("EXTRA_PHOTO_EDITOR_ENABLED", false)
            .putExtra("EXTRA_PHOTO_EDITOR", Uri.fromFile(picture()))
            .putExtra("EXTRA_EXPORT_DIR", Uri.fromFile(exportDir))
            .putExtra("EXTRA_SAVE_PHOTOS_TO_GALLERY", false)
        val activity = Robolectric.buildActivity(PhotoCreationActivity::class.java, intent).setup().get()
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
        val effect = model.playerManager.effect!!

        // A retouch: its skin item, the slider dragged to 60%.
        val tools = editor.binding.toolList
        tools.tap(EffectCategory.RETOUCH.ordinal)
        editor.binding.presetList.tap(1)
        val slider = editor.binding.seekBar
        editor.seekBarListener.onStartTrackingTouch(slider)
        slider.progress = 120
        editor.seekBarListener.onStopTrackingTouch(slider)
        assertEquals("Retouch.skin(0.6)", effect.calls.last())

        // A look: the makeup tool opens on the looks, the first one picked.
        tools.tap(EffectCategory.MAKEUP.ordinal)
        until { model.looksItems.value?.isNotEmpty() == true }
        editor.binding.sizeList.tap(0)
        assertEquals("Hair.color('0.7','0.3','0.1')", effect.calls.last())

        // An adjustment: the brightness, the slider dragged to 75%.
        tools.tap(EffectCategory.ADJUST.ordinal)
        editor.seekBarListener.onStartTrackingTouch(slider)
        slider.progress = 150
        editor.seekBarListener.onStopTrackingTouch(slider)
        assertEquals("Neurofilters.brightness(0.5)", effect.calls.last())
        assertEquals(listOf("Retouch/Skin", "Hair/Copper", "Adjust/Brightness"), model.editor.edits.value.map { it.effectId })

        // A crop: the transform sheet opens on the rendered picture; its right 480x480 square applied.
        tools.tap(EffectCategory.TRANSFORM.ordinal)
        until { editor.childFragmentManager.findFragmentByTag("TransformFragment") != null }
        val sheet = editor.childFragmentManager.findFragmentByTag("TransformFragment") as PhotoEditorViewActivity
        (sheet.binding.footerView as CropImageView).h(Rect(160, 0, 640, 480), true)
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

        // Saved into the export folder and handed back: the frame rendered at the crop's size, with the text layer.
        editor.binding.sizeText.performClick()
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = shadowOf(activity).resultIntent.getParcelableExtra<Uri>("EXTRA_EXPORTED")!!
        assertEquals(exportDir, File(saved.path!!).parentFile)
        val image = BitmapFactory.decodeFile(saved.path)
        assertEquals(480 to 480, image.width to image.height)
        // The text, laid over the middle of the 332-pixel preview, lies in the middle band of the saved frame.
        fun lit(rows: IntRange) = rows.sumOf { y -> (0 until 480).count { x -> Color.red(image.getPixel(x, y)) > 128 } }
        assertEquals(0, lit(0 until 180))
        assertTrue(lit(200 until 280) > 100)
    }
}
