package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import app.editor.SeekBarListener

import com.circliva.circliva.R

/**
 * A hue bar for the colour picker sheet: progress runs along the hue circle, and its colour goes
 * to PhotoshopColorPickerView, which keeps only the hue. Written from its callers: SeekBarListener
 * (a kind above 9) repaints the thumb with z and hands user drags to B; ColorPickerSheet reads
 * currentColor.
 */
class ColorSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    /** The thumb's fill, in the colour at the current progress. */
    @JvmField
    val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Called with the colour on each change the user makes. */
    @JvmField
    var onColorChanged: ((Int) -> Unit)? = null

    val currentColor: Int
        get() = colorAt(progress)

    init {
        thumbPaint.color = colorAt(progress)
        setOnSeekBarChangeListener(SeekBarListener(this, 10))
    }

    /** The fully saturated, full-value colour whose hue is progress's share of the hue circle. */
    fun colorAt(progress: Int): Int {
        val hue = 360f * progress / max.coerceAtLeast(1)
        return Color.HSVToColor(floatArrayOf(hue % 360f, 1f, 1f))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = thumb?.bounds ?: return
        val radius = resources.getDimensionPixelSize(R.dimen.color_seek_bar_thumb_radius).toFloat()
        canvas.drawCircle(
            paddingLeft - thumbOffset + bounds.exactCenterX(),
            paddingTop + bounds.exactCenterY(),
            radius,
            thumbPaint
        )
    }
}
