/*
 * Image view that clips its content to a rounded rectangle and draws a state-list border drawable
 * over it. The border shows when drawBorder puts that drawable in the activated state. The clip
 * path and the border's bounds are sized in onSizeChanged.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.stories.StyleableAttrs

open class BorderedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var drawBorder: Boolean = false
        set(value) {
            field = value
            // The activated state selects the drawable's bordered item; an empty state array
            // clears it.
            val state = if (value) {
                intArrayOf(android.R.attr.state_activated)
            } else {
                IntArray(0)
            }
            borderDrawable.state = state
            invalidate()
        }

    var cornerRadius: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }


    private val clipPath = Path()

    private var borderDrawable: StateListDrawable = StateListDrawable()
        set(value) {
            field = value
            // Bounds come from the current size, which is 0 × 0 when set from the constructor;
            // onSizeChanged resizes them later.
            value.setBounds(0, 0, width, height)
            value.state = if (drawBorder) intArrayOf(android.R.attr.state_activated) else IntArray(0)
            requestLayout()
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.ROUNDED_ATTRS).apply {
            cornerRadius = getDimension(1, 0.0f)
            // The border resource id at index 0 is applied only when present; the radius at index
            // 1 defaults to 0.
            getResourceId(0, -1).takeIf { it > -1 }?.let(::setBorderDrawable)
        }.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw rounds the image, and drawing the border afterwards puts it
        // on top, inside the same clip.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        borderDrawable.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Uses the cornerRadius current at this size change.
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        borderDrawable.setBounds(0, 0, w, h)
    }

    fun setBorderDrawable(@DrawableRes value: Int) {
        // A missing resource, or any drawable that is not a StateListDrawable, leaves an empty
        // StateListDrawable, so no border is drawn.
        borderDrawable = (value.let {
            try {
                context.getDrawable(it)
            } catch(e:Resources.NotFoundException){
                Log.w("ContextEx", "getDrawableOrNull", e)
                null
            }
        } as? StateListDrawable) ?: StateListDrawable()
    }
}
