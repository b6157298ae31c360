/*
 * Image view drawn in two clipped layers. strokeDrawable fills the whole view, clipped to a
 * rounded rect of radius. The image is drawn on top, clipped to a smaller rounded rect inset by
 * strokeSpacing, which leaves a ring of that width visible as the stroke. Both paths are rebuilt
 * in onDraw whenever pathsValid has been cleared by a change to radius, strokeSpacing or the size.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.stories.StyleableAttrs

class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(
    context,
    attributeSet,
    defStyle
) {
    private val strokeClipPath: Path = Path()
    private val contentClipPath: Path = Path()
    private var pathsValid = false

    var radius = 0f
        set(value) {
            field = value
            pathsValid = false
            invalidate()
        }

    var strokeDrawable: Drawable? = null
        set(value) {
            field = value
            // Bounds follow the current size, so when set during construction they are 0×0 until
            // onSizeChanged resets them.
            field?.setBounds(0, 0, getWidth(), getHeight())
            invalidate()
        }
    var strokeSpacing = 0
        set(value) {
            field = value
            // Padding equals the spacing, so the image content sits inside the inner path rather
            // than under the stroke.
            setPadding(value, value, value, value)
            pathsValid = false
            invalidate()
        }
    var strokeEnabled = true
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attributeSet, StyleableAttrs.PROGRESS_ATTRS).run {
            radius = getDimension(0, 0f)
            strokeDrawable = getDrawable(1)
            strokeSpacing =
                getDimension(2, 0f).toInt()
            recycle()
        }
        setPadding(strokeSpacing, strokeSpacing, strokeSpacing, strokeSpacing)
    }

    override fun onDraw(canvas: Canvas) {
        if (!pathsValid) {
            val width: Float = getWidth().toFloat()
            val height: Float = getHeight().toFloat()
            val strokeSpacingPx: Float = strokeSpacing.toFloat()
            strokeClipPath.reset()
            strokeClipPath.addRoundRect(
                0f,
                0f,
                width,
                height,
                radius,
                radius,
                Path.Direction.CW
            )
            // Inner corners shrink by the spacing so the gap stays even: radius 24 with spacing 4
            // gives an inner radius of 20. A spacing larger than the radius gives square inner
            // corners.
            val radius: Float = (this.radius - strokeSpacingPx).coerceAtLeast(0f)
            contentClipPath.reset()
            contentClipPath.addRoundRect(
                strokeSpacingPx,
                strokeSpacingPx,
                width - strokeSpacingPx,
                height - strokeSpacingPx,
                radius,
                radius,
                Path.Direction.CW
            )
            pathsValid = true
        }
        // strokeEnabled only skips this layer; the content still uses the inset path and the
        // padding.
        if (strokeEnabled && strokeDrawable != null) {
            canvas.save()
            canvas.clipPath(strokeClipPath)
            strokeDrawable?.draw(canvas)
            canvas.restore()
        }
        canvas.save()
        canvas.clipPath(contentClipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        strokeDrawable?.setBounds(0, 0, width, height)
        pathsValid = false
    }
}
