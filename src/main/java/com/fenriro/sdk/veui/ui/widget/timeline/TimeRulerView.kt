package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.editor7.TimelineLabelsUpdater
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View

/**
 * The row of second labels above a timeline's clips. Its container shifts it with the scroll; the
 * labels are laid out again (by TimelineLabelsUpdater) whenever the time scale is set.
 */
class TimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The scale, in pixels per millisecond, that the labels are laid out at. */
    var timeMsPerPixel = 0.0
        private set

    private var pendingLayout: Runnable? = null

    fun setTimeMsPerPixel(timeMsPerPixel: Double) {
        this.timeMsPerPixel = timeMsPerPixel
        val container = parent as? TimelineContainerV2View ?: return
        // One rebuild is kept pending, with the latest scale and duration.
        removeCallbacks(pendingLayout)
        val layout = TimelineLabelsUpdater(this, container.durationMs, timeMsPerPixel, container)
        pendingLayout = layout
        post(layout)
    }
}
