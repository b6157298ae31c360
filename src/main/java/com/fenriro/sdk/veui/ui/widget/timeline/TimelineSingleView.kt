package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The frame over the first editor's strip that marks the part in play while the timeline shows one
 * clip (TimelineMode.SINGLE): the whole width while the music editor records a voice (both offsets
 * 0), the trimmed part in the trimmer (TimelineContainerView.setTrimRange). It spans the view less
 * [startOffset] pixels at the start and [endOffset] pixels at the end.
 */
class TimelineSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    @JvmField
    var startOffset = 0

    @JvmField
    var endOffset = 0

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        val inset = framePaint.strokeWidth / 2
        val left = startOffset + inset
        val right = width - endOffset - inset
        if (right > left) {
            canvas.drawRoundRect(left, inset, right, height - inset, inset * 4, inset * 4, framePaint)
        }
    }
}
