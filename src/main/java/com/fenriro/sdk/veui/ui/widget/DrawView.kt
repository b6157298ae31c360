/*
 * A freehand drawing overlay whose stroke state lives in drawState. onTouchEvent queues each touch
 * event and then drains the queue: ACTION_DOWN starts a Path using the paint from the last
 * setParams call, ACTION_MOVE extends it, and ACTION_UP saves it as a DrawCommand in
 * drawState.points. onDraw replays those saved commands and then the stroke in progress. Setting
 * screenViewport sizes the view; the next layout pass creates the offscreen bitmap and canvas, and
 * saved commands are only drawn once that bitmap exists. When setParams selects the isLaser line
 * type, the stroke samples points and ends with an arrow head.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.audio.encode.CallbackAdapter as StrokeUpdateCallback
import com.circliva.circliva.R
import app.editor9.ArrowParams
import app.editor9.DrawCommand
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Objects
import java.util.concurrent.LinkedBlockingQueue
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import unnamed.ValueFactory
import app.util3.AppUtils
import app.viewport.ScreenViewport
import app.editor.BrushParams
import app.editor.DashMetricProvider
import app.editor.ServiceFactory
import app.editor.ShapeDrawer

class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var screenViewport: ScreenViewport? = null
        set(newValue) {
            // A null viewport keeps the existing layout params but still requests a layout.
            field = newValue
            newValue?.let {
                // A fixed size with all four sides constrained to surfaceContainer centres the
                // view inside that container.
                layoutParams = ConstraintLayout.LayoutParams(it.width, it.height).apply {
                    topToTop = R.id.surfaceContainer
                    bottomToBottom = R.id.surfaceContainer
                    startToStart = R.id.surfaceContainer
                    endToEnd = R.id.surfaceContainer
                }
            }
            requestLayout()
        }

    /**
     * Within this class only clearDrawing calls this, passing whether the undo stack and the
     * points list are non-empty.
     */
    var onRedoUndoChanged: (hasUndo: Boolean, hasRedo: Boolean) -> Unit = ServiceFactory(0) as (Boolean, Boolean) -> Unit
    private var currentPaint: Paint? = null
    /**
     * Set while the queue is being drained, so a nested call only adds its event to the queue.
     */
    private var drawing = false
    /**
     * Holds the widest brush size passed to setParams since the last clear: sizes 8 and then 4
     * leave it at 8.
     */
    var maxStrokeWidth = 0f
        private set
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds copies of events, because the framework may reuse the original event after dispatch.
     */
    private val eventQueue = LinkedBlockingQueue<MotionEvent>()
    private val clipRect = Rect()
    val drawState = ShapeDrawer(resources)

    /**
     * The drawer's stacks as the draw sheet's buttons read them when a colour pick closes (EditorDismissListener kind 2):
     * undoStack (the commands taken back, whose presence enables undo, as the draw tools report it) and redoStack (the
     * commands drawn, whose presence enables clearing).
     */
    @JvmField val undoStack: java.util.Stack<*> = drawState.undoStack
    @JvmField val redoStack: java.util.ArrayList<*> = drawState.points

    private val lineDashLength by lazy(LazyThreadSafetyMode.NONE) {
        (DashMetricProvider(this, 0).invoke() as Number).toFloat()
    }
    private val lineDashGap by lazy(LazyThreadSafetyMode.NONE) {
        (DashMetricProvider(this, 1).invoke() as Number).toFloat()
    }
    private val lineDotLength by lazy(LazyThreadSafetyMode.NONE) {
        (DashMetricProvider(this, 2).invoke() as Number).toFloat()
    }
    private val lineDotGap by lazy(LazyThreadSafetyMode.NONE) {
        (DashMetricProvider(this, 3).invoke() as Number).toFloat()
    }
    private val debugViewPortPaint by lazy(LazyThreadSafetyMode.NONE) { ValueFactory(6).invoke() as Paint }
    private val blurFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)

    init {
        // Drawing into a hardware layer makes the SRC transfer mode of the stroke paints apply
        // within this layer rather than to whatever lies beneath the view.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    fun clearDrawing() {
        maxStrokeWidth = 0f
        with(drawState) {
            bitmap?.eraseColor(Color.TRANSPARENT)
            undoStack.clear()
            points.clear()
            shapes.clear()
            path = null
            // The CLEAR mode ignores the colour argument and wipes every pixel.
            canvas?.drawColor(Color.BLUE, PorterDuff.Mode.CLEAR)
        }
        with(drawState) {
            // Both stacks were just emptied, so the listener receives false for both.
            onRedoUndoChanged.invoke(undoStack.isNotEmpty(), points.isNotEmpty())
        }
        invalidate()
    }

    /** Clears the drawing under the name the editor's draw sheet dismissal reads it by (EditorDismissListener). */
    fun reset() = clearDrawing()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        (drawState.points as List<DrawCommand>).forEach {
            drawState.run {
                // Saved commands stay hidden until onLayout has created the bitmap.
                if (bitmap != null) {
                    canvas.drawPath(it.path, it.paint)
                    // A command that carries arrow parameters also gets its arrow head, drawn with
                    // the same paint.
                    it.shape?.let { shape -> ShapeDrawer.drawArrow(it.paint, shape, canvas) }
                }
            }
        }

        // The stroke in progress is drawn last, so it appears above the saved commands.
        drawState.path?.let {
            drawState.paint?.let { immutablePaint ->
                canvas.drawPath(it, immutablePaint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val viewPort = screenViewport ?: return
        val effectiveX = viewPort.width
        val effectiveY = viewPort.height

        // Drawing is clipped to the viewport size: a 1080x1920 viewport gives the clip rectangle
        // (0, 0, 1080, 1920).
        clipRect.set(0, 0, effectiveX, effectiveY)
        setClipBounds(clipRect)
        // Every layout pass with a viewport replaces the bitmap and canvas in drawState.
        // createBitmap throws if either dimension is zero.
        val bitmap = Bitmap.createBitmap(viewPort.width, viewPort.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawState.run { this.canvas = canvas;this.bitmap = bitmap }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val x: Int = event.x.toInt()
        val y: Int = event.y.toInt()
        clipRect.contains(x, y)
        // The copy is recycled after it has been handled.
        val immutableEvent = MotionEvent.obtain(event)
        eventQueue.put(immutableEvent)
        // Only the outermost call drains the queue; nested calls just enqueue their event
        if (!drawing) {
            drawing = true
            while (eventQueue.isNotEmpty()) {
                val e = eventQueue.poll() ?: continue
                val invalidate = StrokeUpdateCallback(this, 2)
                with(drawState) {
                    val temp = shapes as MutableList<PointF>
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            val mActive = active
                            val touchX = e.x
                            val touchY = e.y
                            // The stroke keeps the Paint object current at ACTION_DOWN; a later
                            // setParams builds a new Paint and does not change this stroke.
                            paint = currentPaint
                            path = Path().apply { moveTo(touchX, touchY) }
                            // In isLaser mode the sampled point list restarts at the touch-down
                            // point.
                            if (mActive) {
                                temp.clear()
                                temp.add(PointF(touchX, touchY))
                            }
                            // ACTION_MOVE only extends the path while this flag is set.
                            dirty = true
                            invalidate.invoke(false)
                        }

                        MotionEvent.ACTION_MOVE -> {
                            if (dirty) {
                                val x = e.x
                                val y = e.y
                                if (active && temp.isNotEmpty()) {
                                    val lastPoint = temp.last()
                                    // Points closer than 5 px are skipped. From (100,100), a move
                                    // to (103,104) is exactly 5.0 and skipped, while a move to
                                    // (103,105) is about 5.83 and kept.
                                    if (Math.hypot((x - lastPoint.x).toDouble(),
                                            (y - lastPoint.y).toDouble()
                                        ) > 5.0
                                    ) {
                                        path?.lineTo(x, y)
                                        temp.add(PointF(x, y))
                                    }
                                } else {
                                    // In the other modes every move extends the path.
                                    path?.lineTo(x, y)
                                }
                            }
                            invalidate.invoke(false)
                        }

                        MotionEvent.ACTION_UP -> {
                            val mPoints: MutableList<DrawCommand> = points as MutableList<DrawCommand>
                            val path = path
                            val paint = paint
                            if (path != null && paint != null) {
                                val mActive = active
                                if (mActive) {
                                    // At least two sampled points are needed to know the final
                                    // direction; with fewer, the stroke is dropped when the path
                                    // is cleared below.
                                    if (temp.size >= 2) {
                                        val secondToLast = temp[temp.size - 2]
                                        val last = temp.last()
                                        // The arrow's direction is the last segment's vector, its
                                        // tip is the last point, and its size is
                                        // draw_arrow_min_size plus 1.75 times the stroke width, so
                                        // an 8 px stroke adds 14.
                                        val from = PointF(
                                            last.x - secondToLast.x,
                                            last.y - secondToLast.y
                                        )
                                        val to = PointF(last.x, last.y)
                                        val arrowParams =
                                            ArrowParams(
                                                from,
                                                to,
                                                resources.getDimensionPixelSize(R.dimen.draw_arrow_min_size) + paint.strokeWidth * 1.75f
                                            )
                                        val tempPoint = DrawCommand(path, paint, arrowParams)
                                        mPoints.add(tempPoint)
                                        temp.clear()
                                    }
                                } else {
                                    val pathMeasure = PathMeasure(path, false)
                                    var length = 0f
                                    // The loop adds up the lengths of all contours in the path.
                                    do {
                                        length += pathMeasure.length
                                    } while (pathMeasure.nextContour())
                                    // A tap with no movement measures 0 and is not saved. A saved
                                    // stroke empties the undo stack, so commands that were taken
                                    // back cannot return after new drawing.
                                    if (length >= 1.0f) {
                                        val tempPoint =
                                            DrawCommand(path, paint, null)
                                        mPoints.add(tempPoint)
                                        undoStack.clear()
                                    }
                                }
                                // Clearing the path and paint stops onDraw from drawing the
                                // finished stroke as the stroke in progress.
                                drawState.path = null
                                drawState.paint = null
                            }
                            invalidate.invoke(true)
                        }
                    }
                }

                e.recycle()
            }
            drawing = false
        }
        // While enabled, every event is consumed so that this view receives the rest of the
        // gesture.
        return true
    }

    fun setParams(params: BrushParams) {
        Objects.toString(params)

        val isLaser = params.lineUri == AppUtils.lineUri(1)

        drawState.apply {
            // The mode is read at each ACTION_DOWN and ACTION_UP, so changing it mid-stroke
            // decides how that stroke ends.
            active = isLaser
        }

        val size = params.brushSize
        // The gap grows with the brush size because round caps add half the width at each end of a
        // dash: size 10 turns [L, G] into [L, G + 10].
        val effect = when (params.lineUri) {
            AppUtils.lineUri(2) -> floatArrayOf(
                lineDashLength,
                lineDashGap + size
            )

            AppUtils.lineUri(3) -> floatArrayOf(
                lineDotLength,
                lineDotGap + size
            )

            else -> null
        }
        val filter = if (params.lineUri == AppUtils.lineUri(4)) blurFilter else null
        currentPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            color = params.color
            // Alpha is set after color, because setting the colour also overwrites alpha.
            alpha = params.opacity
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            if (effect != null) {
                pathEffect = DashPathEffect(effect, 0f)
            }
            strokeWidth = size
            // SRC replaces the pixels under the stroke instead of blending with them, which
            // matters when opacity is below 255.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            if (filter != null) {
                maskFilter = filter
            }
        }
        maxStrokeWidth = max(maxStrokeWidth, size)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
