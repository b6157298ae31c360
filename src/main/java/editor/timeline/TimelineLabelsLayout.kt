/*
 * Lays out a timeline's video view and overlays up to two text labels at its top-left: a time
 * label and an optional speed label with an icon. addLabels creates each label once and adds it as
 * a child. onMeasure sizes the layout from its non-label children only and measures the labels
 * against that size. It then moves the speed label just right of the time label by rewriting its
 * left margin. The label fields and the two label ids are the state these methods share.
 */
package editor.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import app.editor.LambdaDispatcher
import app.ui.AppUi
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlin.math.max

class TimelineLabelsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until addLabels creates the label; it is not cleared again here, and the null check in
     * addLabels relies on that to avoid adding a duplicate.
     */
    var timeLabelView: TextView? = null

    var speedLabelView: TextView? = null

    /**
     * Safe to call more than once, because each label is only created when its field is null. A
     * false flag skips creating the speed label but does not remove one that already exists.
     */
    fun addLabels(shouldAppearSpeedLabel: Boolean) {
        val marginLeft = this.resources.getDimensionPixelSize(R.dimen.timeline_video_time_margin)
        if (this.timeLabelView == null) {
            createLabel(R.id.timeline_video_label_time).also {
                this.timeLabelView = it
                this.addView(it, FrameLayout.LayoutParams(-2, -2).apply {
                    // Both labels get the same top and left margin here, so they overlap until
                    // onMeasure moves the speed label.
                    setMargins(marginLeft, marginLeft, 0, 0)
                })
            }
        }

        if (this.speedLabelView == null && shouldAppearSpeedLabel) {
            createLabel(R.id.timeline_video_label_speed).also {
                this.speedLabelView = it

                AppHelpers.setStartDrawable(
                    it,
                    R.drawable.ic_editor_v2_speed_small,
                    this.resources.getDimensionPixelSize(R.dimen.timeline_video_speed_icon_margin))

                this.addView(it, FrameLayout.LayoutParams(-2, -2).apply {
                    setMargins(marginLeft, marginLeft, 0, 0)
                })
            }
        }
    }

    fun createLabel(id: Int): TextView {
        // Styling comes from the theme resource that timelineVideoTimeLabelStyle resolves to,
        // applied by wrapping the context, so both labels share one look.
        return TextView(ContextThemeWrapper(this.context, AppUi.resolveThemeResource(this.context, R.attr.timelineVideoTimeLabelStyle))).apply {
            this.id = id
            this.gravity = Gravity.TOP
        }
    }

    /**
     * Picks the first direct child that is a TimelineVideoView and throws IllegalArgumentException
     * when none has been added yet.
     */
    fun getVideoTimelineView(): TimelineVideoView {
        val timelineVideoView = this.children.firstOrNull { it is TimelineVideoView }
        return timelineVideoView as? TimelineVideoView
            ?: throw IllegalArgumentException("TimelineVideoView not found")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        // Only children accepted by this filter are measured. TextViews take the label branch, and
        // every other child is measured normally.
        for (child in this.children.filter { view -> LambdaDispatcher(13).invoke(view) as Boolean }) {
            if (child is TextView) {
                // Labels are measured against the current size of this layout and don't add to it
                val width = this.measuredWidth
                // measuredWidth and measuredHeight are read before setMeasuredDimension below, so
                // they hold the size from the previous pass, or zero on the first one.
                val height = this.measuredHeight
                val layoutParams = child.layoutParams
                val layoutParams2 = if (layoutParams is FrameLayout.LayoutParams) layoutParams else null
                if (layoutParams2 != null) {
                    val widthMeasureSpec: Int
                    val heightMeasureSpec2: Int
                    val width2 = layoutParams2.width
                    // For the width and height below, -2 (wrap content) gets an unspecified spec,
                    // while -1 (match parent) gets an exact spec of this layout's size minus the
                    // label's padding and margins. Any other value is used as an exact size. For
                    // example, a width of 300 with no padding and an 8px start margin gives
                    // exactly 292.
                    if (width2 != -2) {
                        if (width2 != -1) {
                            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width2, 1073741824)
                        } else {
                            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width - child.paddingStart - child.paddingEnd - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0), 1073741824)
                        }
                    } else {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                    }
                    val height2 = layoutParams2.height
                    if (height2 != -2) {
                        if (height2 != -1) {
                            heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(height2, 1073741824)
                        } else {
                            heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(height - child.paddingTop - child.paddingBottom - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0), 1073741824)
                        }
                    } else {
                        heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0)
                    }
                    child.measure(widthMeasureSpec, heightMeasureSpec2)
                }
            } else {
                // Non-label children get this layout's own specs, and the widest and tallest of
                // them, margins included, set the size.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                val lp = child.layoutParams as LayoutParams
                val leftMargin = lp.leftMargin
                val rightMargin = lp.rightMargin
                maxWidth = max(maxWidth, child.measuredWidth + leftMargin + rightMargin)
                val topMargin = lp.topMargin
                val bottomMargin = lp.bottomMargin
                maxHeight = max(maxHeight, child.measuredHeight + topMargin + bottomMargin)
            }
        }
        // No padding is added, and the labels never enlarge the layout.
        this.setMeasuredDimension(maxWidth, maxHeight)

        val timeLabel = this.children.firstOrNull { it.id == R.id.timeline_video_label_time }
        val speedLabel = this.children.firstOrNull { it.id == R.id.timeline_video_label_speed }

        // This is the same dimension addLabels uses for the label margins.
        val iconMarginDp = this.resources.getDimensionPixelSize(R.dimen.timeline_video_time_margin)

        var nextLeftMargin = 0
        if (timeLabel != null && timeLabel.visibility == View.VISIBLE) {
            // The left offset is the time label's x, raised to at least the margin, plus its
            // width. With a margin of 8, x of 0 and a width of 40, this gives 48.
            nextLeftMargin = max(timeLabel.x.toInt(), iconMarginDp) + timeLabel.measuredWidth
        }

        // Place the speed label right after the time label
        speedLabel?.takeIf { it.visibility == View.VISIBLE }
            ?.also {
                // The margin is added once more as a gap, so the example above places the speed
                // label at 56. An invisible time label leaves the speed label at just the margin.
                nextLeftMargin += iconMarginDp
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin is reset as well, which keeps the speed label level with the time
                // label.
                params.setMargins(nextLeftMargin, iconMarginDp, 0, 0)
                it.layoutParams = params
            }
    }
}
