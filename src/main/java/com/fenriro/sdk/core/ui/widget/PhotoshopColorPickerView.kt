/*
 * Saturation-value picker for a single hue. onSizeChanged and setColor rebuild a compose shader,
 * which multiplies a horizontal white-to-hue gradient by a vertical light-to-dark one; onDraw
 * paints it in a rounded rect and draws a selector ring over it. Each touch moves the selector
 * point and maps it to saturation from x and value from y. The result is stored in selectedColor
 * and passed to onColorSelectedCallback. Any hue change must be followed by updateShaders and
 * updateSelectedColor, and both return early until the view has a size.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.widget.PhotoshopPickerDimensionProvider

class PhotoshopColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE,
) : View(context, attrs, defStyleAttr) {

    private var shader: ComposeShader? = null
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Touch position in view pixels. It starts half a ring stroke width from the top-left corner,
     * which is near zero saturation and full value.
     */
    private var selectorPoint: PointF?
    private var hue = 0f
    var onColorSelectedCallback: ((Int) -> Unit)? = null
    var selectedColor = 0

    /**
     * These values come from provider lambdas and are computed on first access rather than on each
     * draw.
     */
    private val cornerRadius: Float by lazy(
        LazyThreadSafetyMode.NONE, PhotoshopPickerDimensionProvider(this, 0) as () -> Float
    )
    private val ringRadius: Float by lazy(
        LazyThreadSafetyMode.NONE, PhotoshopPickerDimensionProvider(this, 1) as () -> Float
    )
    private val ringStrokeWidth: Float by lazy(
        LazyThreadSafetyMode.NONE, PhotoshopPickerDimensionProvider(this, 2) as () -> Float
    )
    private val ringStrokePaint: Paint by lazy(LazyThreadSafetyMode.NONE, PhotoshopPickerDimensionProvider(this, 3) as () -> Paint)

    private val ringFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
    }

    init {
        // Reading ringStrokeWidth here runs its provider during construction.
        selectorPoint = PointF(ringStrokeWidth / 2, ringStrokeWidth / 2)
    }

    /**
     * Creates the white outline paint of the selector ring.
     */
    fun createRingStrokePaint(): Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = ringStrokeWidth
        }

    /**
     * Updates the selected color.
     */
    fun updateSelectedColor() {
        val point = selectorPoint ?: return
        if (width <= 0 || height <= 0) {
            return
        }
        // Example: on a 200×100 view, point (50, 25) gives saturation 0.25 and value 0.75.
        val saturation = point.x / width.toFloat()
        val value = 1f - point.y / height.toFloat()
        selectedColor = Color.HSVToColor(floatArrayOf(hue, saturation, value))
        onColorSelectedCallback?.invoke(selectedColor)
    }

    /**
     * Updates the shaders used to paint the view.
     */
    fun updateShaders() {
        if (width <= 0 || height <= 0) {
            return
        }
        // The horizontal end color is the hue shifted by 10 degrees and wrapped by % 360, so hue
        // 355 gives 5. shadeColor(WHITE, 0.05) yields rgb(255, 255, 248), shadeColor(WHITE, 0.1)
        // yields rgb(255, 255, 242), and black stays black. MULTIPLY darkens the horizontal
        // gradient toward the bottom.
        shader = ComposeShader(
            LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                shadeColor(Color.WHITE, 0.05f),
                Color.HSVToColor(floatArrayOf((hue + 10f) % 360f, 1f, 1f)),
                Shader.TileMode.CLAMP
            ),
            LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                shadeColor(Color.WHITE, 0.1f),
                shadeColor(Color.BLACK, 0.05f),
                Shader.TileMode.CLAMP
            ),
            PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * Modifies the [color] about [amount].
     *
     * The red channel is scaled by (1 + [amount]) and the blue channel by (1 - [amount] / 2),
     * clamped to the valid range; green stays unchanged.
     *
     * Returns the modified color.
     */
    private fun shadeColor(color: Int, amount: Float): Int =
        Color.rgb(
            (Color.red(color) * (1 + amount)).coerceAtMost(255f).toInt(),
            Color.green(color),
            (Color.blue(color) * (1 - amount * 0.5f)).coerceAtLeast(0f).toInt()
        )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) {
            return
        }
        gradientPaint.setShader(shader)
        canvas.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, gradientPaint
        )
        val point = selectorPoint ?: return
        // Within one radius of an edge, the ring is moved a radius inward so it stays fully
        // visible. With ringRadius 20, x = 10 gives cx = 30, while the color is still taken from x
        // = 10.
        val cx =
            if (point.x - ringRadius < 1) {
                point.x + ringRadius
            } else if (point.x + ringRadius >= measuredWidth) {
                point.x - ringRadius
            } else {
                point.x
            }
        val cy =
            if (point.y - ringRadius < 1) {
                point.y + ringRadius
            } else if (point.y + ringRadius >= measuredHeight) {
                point.y - ringRadius
            } else {
                point.y
            }
        canvas.drawCircle(cx, cy, ringRadius, ringFillPaint)
        canvas.drawCircle(cx, cy, ringRadius, ringStrokePaint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Shaders are built first, then the color, so the callback also fires on every size
        // change.
        updateShaders()
        updateSelectedColor()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Clamping to [0, width − 1] and [0, height − 1] means saturation never quite
                // reaches 1 and value never reaches 0.
                val x = when {
                    event.x < 0f -> 0f
                    event.x > width - 1f -> width - 1f
                    else -> event.x
                }
                val y = when {
                    event.y < 0f -> 0f
                    event.y > height - 1f -> height - 1f
                    else -> event.y
                }
                selectorPoint = PointF(x.toFloat(), y.toFloat())
                updateSelectedColor()
                invalidate()
                // Consuming DOWN is what lets the following MOVE events reach this view.
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Sets [color] as the currently selected color.
     */
    fun setColor(color: Int) {
        // Only the hue of color is kept and its saturation and value are dropped. The selector
        // stays put, so selectedColor becomes the new hue at the current point. Before layout, the
        // hue is only stored, and onSizeChanged applies it.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hue = hsv[0]
        if (width > 0 && height > 0) {
            updateShaders()
            updateSelectedColor()
            invalidate()
        }
    }
    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
