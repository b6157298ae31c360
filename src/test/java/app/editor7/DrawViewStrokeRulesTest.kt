package app.editor7

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import app.editor.BrushParams
import app.editor9.DrawCommand
import app.util3.AppUtils
import com.circliva.circliva.R
import com.fenriro.sdk.veui.ui.widget.DrawView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules by which the editor's draw view keeps or drops a stroke, and what it tells the draw sheet's buttons. */
@RunWith(RobolectricTestRunner::class)
class DrawViewStrokeRulesTest {
    private val view = DrawView(RuntimeEnvironment.getApplication())
    private val reports = mutableListOf<Pair<Boolean, Boolean>>()

    init {
        view.onRedoUndoChanged = { undo, drawn -> reports.add(undo to drawn) }
    }

    private fun brush(line: Int, size: Float = 10f) = BrushParams(size, 255, Color.RED, AppUtils.lineUri(line))

    @Test
    fun aTapIsDroppedAndAStrokeIsKeptWithTheBrushOfItsTouchDown() {
        view.setParams(brush(0))
        touch(100f to 100f, 100f to 100f)
        assertTrue(view.drawState.points.isEmpty())
        assertEquals(false to false, reports.last())

        touch(100f to 100f, 140f to 100f, null, 180f to 120f)
        val command = view.drawState.points.single() as DrawCommand
        // The brush set during the stroke is not the stroke's.
        assertEquals(Color.RED, command.paint.color)
        assertEquals(10f, command.paint.strokeWidth)
        assertNull(command.arrow)
        assertEquals(false to true, reports.last())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theArrowStyleEndsAStrokeWithAnArrowAlongItsLastSampleOrDropsIt() {
        view.setParams(brush(1, size = 8f))
        // (103,104) is exactly 5 px from (100,100) and is not sampled.
        touch(100f to 100f, 103f to 104f, 110f to 104f, 110f to 104f)
        val arrow = (view.drawState.points.single() as DrawCommand).arrow!!
        assertEquals(PointF(10f, 4f), arrow.direction)
        assertEquals(PointF(110f, 104f), arrow.position)
        val minSize = view.resources.getDimensionPixelSize(R.dimen.draw_arrow_min_size)
        assertEquals(minSize + 8f * 1.75f, arrow.length, 0.001f)

        // One sample gives no direction: the stroke is dropped.
        touch(200f to 200f, 202f to 203f, 202f to 203f)
        assertEquals(1, view.drawState.points.size)
        ShadowLooper.idleMainLooper()
    }

    /** Down, moves and up at the given points; a null sets a blue brush in the middle of the stroke. */
    private fun touch(vararg points: Pair<Float, Float>?) {
        val time = SystemClock.uptimeMillis()
        val last = points.lastIndex
        points.forEachIndexed { index, point ->
            if (point == null) {
                view.setParams(brush(0).copy(color = Color.BLUE, brushSize = 30f))
                return@forEachIndexed
            }
            val action = when (index) {
                0 -> MotionEvent.ACTION_DOWN
                last -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            val event = MotionEvent.obtain(time, time + index * 16L, action, point.first, point.second, 0)
            view.onTouchEvent(event)
            event.recycle()
        }
    }
}
