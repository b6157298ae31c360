package app.editor7

import android.graphics.PixelFormat
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.editor.ui.EffectsConstants
import app.editor9.DrawCommand
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import effects3.DrawEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import java.util.concurrent.TimeUnit

/**
 * Job 16 in the second editor, opened from the start as a draft's session restore opens it on two one-second clips: the
 * tools bar's draw tool opens the draw sheet and shows the editor's draw view, sized to the video's viewport on the
 * player's surface; two strokes drawn on it, each in the palette's colour tapped before it, and the sheet's done keep
 * the drawing as a draw effect over the whole timeline, boxed around the strokes (their brush's half width, 26 px, on
 * each side), and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The editor's session singles (the effect drawn here) go with this test's process: the next start makes them anew.
        koinAnewAtTheStart()
    }

    @Test
    fun strokesDrawnInTwoColoursAreKeptAsADrawEffect() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val viewModel = editor.viewModel
        // The device's part: once the window is laid out, the editor's surface tells the player its size, the view's.
        val surfaceView = editor.binding.surfaceView
        val holder = surfaceView.holder as ShadowSurfaceView.FakeSurfaceHolder
        assertTrue(idleUntil { surfaceView.height > 0 && holder.callbacks.isNotEmpty() })
        holder.callbacks.toList().forEach { it.surfaceChanged(holder, PixelFormat.RGBA_8888, surfaceView.width, surfaceView.height) }
        val tools = editor.binding.effectTypesList
        tools.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 1200, 300)
        tools.findViewHolderForAdapterPosition(viewModel.toolList.indexOf(EffectsConstants.DRAW))!!.itemView.performClick()
        settle()
        val sheet = editor.findDrawSheet()!!
        val drawView = editor.binding.drawView
        // The draw view is laid out over the video's viewport, which the player reports from its surface's size.
        assertTrue(idleUntil { drawView.isShown && drawView.height > 0 && drawView.height == drawView.screenViewport?.height })
        // Two strokes, each in the palette's colour tapped before it (the fifth, then the ninth).
        val palette = sheet.binding.drawColorsList
        val colors = listOf(4, 8).map { activity.getColor(DrawBottomSheetFragment.colorPalette[it]) }
        for ((index, stroke) in listOf(listOf(100f to 100f, 200f to 160f, 300f to 140f), listOf(120f to 110f, 250f to 150f, 280f to 120f)).withIndex()) {
            assertTrue(idleUntil {
                palette.measure(2000, 200)
                palette.layout(0, 0, 2000, 200)
                palette.isShown && palette.findViewHolderForAdapterPosition(listOf(4, 8)[index]) != null
            })
            palette.findViewHolderForAdapterPosition(listOf(4, 8)[index])!!.itemView.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val time = SystemClock.uptimeMillis()
            stroke.forEachIndexed { point, (x, y) ->
                val action = when (point) { 0 -> MotionEvent.ACTION_DOWN; 2 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                val event = MotionEvent.obtain(time, time + point * 16L, action, x, y, 0)
                drawView.onTouchEvent(event)
                event.recycle()
            }
        }
        assertEquals(colors, drawView.drawState.points.map { (it as DrawCommand).paint.color })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        sheet.binding.header.doneButton.performClick()
        settle()

        val drawing = viewModel.effectsManager.getEffectList(true).single() as DrawEffect
        assertEquals(0L to 2000L, drawing.startOnTimelineMs to drawing.effectDurationMs)
        val box = drawing.coordinatesParams
        assertEquals(listOf(74f, 74f, 202f, 112f), listOf(box.x, box.y, box.width, box.height))
        // Each stroke's colour in the kept drawing, at a point of its own (up is no move: the first runs to (200, 160), the
        // second, drawn over it, to (250, 150)), the drawing's origin at the box's corner.
        for ((color, point) in colors.zip(listOf(200 to 180, 185 to 130))) {
            assertEquals(Integer.toHexString(color), Integer.toHexString(drawing.bitmap.getPixel(point.first - box.x.toInt(), point.second - box.y.toInt())))
        }
        assertNull(editor.findDrawSheet())
        assertTrue(failures.toString(), failures.isEmpty())
    }
}
