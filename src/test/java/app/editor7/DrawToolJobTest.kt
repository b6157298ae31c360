package app.editor7

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.editor.BrushParams
import app.editor9.DrawCommand
import app.util3.AppUtils
import app.decoder.EditorUtils
import connectivity.ApplicationContextHelper as BundleFactory
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.DrawView
import editoractions.DrawParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The editor's draw tool behind the licence check. The editor that opens it (EditorFragment.onEffectTypeClicked, DRAW)
 * and that commits the drawing as a draw effect (DrawToolClickListener kind 0 reads the editor's view model) asks the
 * licence as it is made (EditorViewModelLicenceTest), so the test opens the draw sheet as EditorFragment.showDrawSheet
 * builds a new one, sets the brush with the sheet's own controls, draws with that brush on the draw view that the sheet
 * hands it to (applyParams: the editor's draw view), and closes the sheet with its done button. The stroke shown in the
 * drawing kept from the start, over the player's viewport, is DrawJobTest's.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawToolJobTest {
    @Test
    fun drawSheetSetsTheBrushThatAStrokeIsDrawnWith() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()

        val color = activity.getColor(DrawBottomSheetFragment.BRUSH_COLORS[0])
        val sheet = DrawBottomSheetFragment()
        sheet.arguments = BundleFactory.bundleOf("MAX_HEIGHT" to 800, "EXTRA_PARAMS" to DrawParams(52.0f, 255, color, EditorUtils.brushUri(0)))
        sheet.show(activity.supportFragmentManager, "DrawV2BottomSheet")
        ShadowLooper.idleMainLooper()

        // Brush size 52 shows as 50 on the slider.
        assertEquals(50, sheet.binding.drawSeekBar.progress)
        assertEquals("50%", sheet.binding.drawPercentText.text.toString())

        // Opacity tab, then the slider at 50: opacity 141.
        sheet.binding.drawOpacityTab.performClick()
        sheet.binding.drawSeekBar.progress = 50
        assertEquals("50%", sheet.binding.drawPercentText.text.toString())
        // A palette colour: the fifth.
        val palette = sheet.binding.drawColorsList
        palette.measure(2000, 200)
        palette.layout(0, 0, 2000, 200)
        palette.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val picked = activity.getColor(DrawBottomSheetFragment.BRUSH_COLORS[4])
        assertEquals(BrushParams(52.0f, 141, picked, AppUtils.lineUri(0)), sheet.params)

        // The stroke on the draw view takes the sheet's brush.
        val drawView = DrawView(activity)
        drawView.setParams(sheet.params)
        stroke(drawView, 100f to 100f, 160f to 140f, 220f to 120f)
        val command = drawView.drawState.points.single() as DrawCommand
        assertEquals(picked and 0xFFFFFF, command.paint.color and 0xFFFFFF)
        assertEquals(141, command.paint.alpha)
        assertEquals(52.0f, command.paint.strokeWidth)

        // The eyedropper's pick, then a palette colour: a tap on the eyedropper control brings its colour back.
        sheet.selectColor(Color.RED, true)
        assertTrue(sheet.binding.drawEyedropper.isActivated)
        palette.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        sheet.binding.drawEyedropper.performClick()
        assertEquals(Color.RED, sheet.params.color)

        // Done closes the sheet.
        sheet.binding.header.doneButton.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("DrawV2BottomSheet"))
    }

    private fun stroke(view: DrawView, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { index, (x, y) ->
            val action = when (index) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            val event = MotionEvent.obtain(time, time + index * 16L, action, x, y, 0)
            view.onTouchEvent(event)
            event.recycle()
        }
    }
}
