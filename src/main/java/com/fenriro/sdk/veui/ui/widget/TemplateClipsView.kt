/*
 * Draws a row of rounded bars, one per clip, with widths in proportion to the durations given to
 * setDurations. The view width, less one clipOffset per clip, is shared among the clips by each
 * one's part of the total duration. Bars are separated by clipOffset, and each is filled and then
 * outlined. Sizes come from dimension resources, read the first time they are used.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.circliva.circliva.R
import app.files.ListUtils
import kotlin.LazyThreadSafetyMode

class TemplateClipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each value is read without synchronization on first access, and only onDraw reads them here,
     * on the UI thread.
     */
    private val clipHeightLazy =
        lazy(LazyThreadSafetyMode.NONE) { resources.getDimensionPixelSize(R.dimen.template_clip_height) }
    private val clipOffsetLazy =
        lazy(LazyThreadSafetyMode.NONE) { resources.getDimensionPixelSize(R.dimen.template_clip_offset) }
    private val clipCornerRadiusLazy =
        lazy(LazyThreadSafetyMode.NONE) { resources.getDimension(R.dimen.template_clip_corner_radius) }
    private val sideOffsetLazy =
        lazy(LazyThreadSafetyMode.NONE) { resources.getDimensionPixelSize(R.dimen.template_clip_side_offset) }
    private val clipCornerRadius: Float
        get() = clipCornerRadiusLazy.value.toFloat()
    private val clipHeight: Int
        get() = clipHeightLazy.value.toInt()
    private val clipOffset: Int
        get() = clipOffsetLazy.value.toInt()
    private val sideOffset: Int
        get() = sideOffsetLazy.value.toInt()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val strokePaint = Paint().apply {
        color = context.getColor(R.color.neutralLightOpacity50)
        style = Paint.Style.STROKE
        strokeWidth =
            resources.getDimensionPixelSize(R.dimen.template_clip_stroke_width).toFloat() * 1.25f
    }

    private val fillPaint = Paint().apply {
        color = context.getColor(R.color.neutralLightOpacity20)
    }

    private val durations = arrayListOf<Long>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (durations.isNotEmpty()) {
            val clipsNum = durations.size
            val videoDurationInPx = measuredWidth - (clipsNum * clipOffset)
            // This is pixels per 1000 duration units, so a bar is duration * scale / 1000 px wide.
            // For example, a width of 330 with three clips and an offset of 10 leaves 300 px, and
            // durations 1000, 2000 and 3000 (sum 6000) give a scale of 50 and bars 50, 100 and 150
            // px wide.
            val durationScale = (videoDurationInPx * 1000f) / durations.sum()
            val top = sideOffset * 1f
            val bottom = (clipHeight * 1f) - (sideOffset * 1f)
            var left = sideOffset * 1f
            durations.onEachIndexed { index, duration ->
                val newLeft = left + if (index in 1 until clipsNum) clipOffset else 0
                left = newLeft + (duration * durationScale) / 1000f
                // The fill is drawn first so that the outline drawn next lies on top of it.
                canvas.drawRoundRect(
                    newLeft,
                    top,
                    left,
                    bottom,
                    clipCornerRadius,
                    clipCornerRadius,
                    fillPaint
                )
                canvas.drawRoundRect(
                    newLeft,
                    top,
                    left,
                    bottom,
                    clipCornerRadius,
                    clipCornerRadius,
                    strokePaint
                )
            }
        }
    }

    fun setDurations(newDurations: List<Long>) {
        ListUtils.replaceAll(durations, newDurations)
        invalidate()
    }
}
