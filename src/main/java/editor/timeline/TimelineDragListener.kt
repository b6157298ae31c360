/*
 * Moves and resizes an effect's view on the timeline while it is dragged, then turns the final
 * position and width back into a timed effect. The drag mode stored in the view's tag chooses
 * between moving the whole effect and stretching its left or right edge. onDragStart tints and
 * activates the view, and each onDragMove applies the pointer delta since the previous call,
 * auto-scrolls and may push a live copy of a selected effect. onDragEnd either re-lays out or
 * commits the result through the container's actionCallback. lastX and lastY hold -1 between drags
 * and are filled by the first move, so each drag must finish with onDragEnd.
 */
package editor.timeline

import android.os.SystemClock
import android.util.Log
import android.view.View
import app.crypto.legacy.ErrorReporter2
import androidx.core.graphics.ColorUtils
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import effects2.TimelineItem
import effects2.VisualTimedEffect
import effects3.AddAudioButtonEffect
import effects3.BlurEffect
import effects3.CaptionsButtonEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import errors.Failures.illegalState as throwIllegalState
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal class TimelineDragListener(private val container: TimelineEffectsContainerView) :
    TimelineDragCallback {

    /**
     * Time of the last horizontal edge check; starting at -1 lets the first move run the check at
     * once.
     */
    private var lastEdgeCheckTime: Long = -1
    /**
     * Same role for the 400 ms vertical auto-scroll throttle.
     */
    private var lastAutoScrollTime: Long = -1
    /**
     * Pointer x of the previous move; -1 means no move has happened yet in this drag.
     */
    private var lastX: Float = -1f
    /**
     * Set once per drag, on the first move, to the pointer's offset inside the view plus scrollY,
     * so later moves keep that grab offset when computing adjustedY.
     */
    private var lastY: Float = -1f
    /**
     * Grows or shrinks by edgeScrollStep on each throttled check while the pointer stays in an
     * edge zone, and drops to 0 outside those zones.
     */
    private var edgeScrollAmount: Int = 0

    override fun onDragStart(view: View) {
        view.bringToFront()

        // In effect mode the effect view keeps its tagged filter color (0 when none) but at
        // dragAlpha, and the callback receives deleteEffect(null).
        if ((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?) == SpeedMode.EFFECT) {
            TimelineEffectsContainerView.tint(
                ColorUtils.setAlphaComponent(
                    (TimelineEffectsContainerView.effectView(view)
                        .getTag(R.id.tag_color_filter_color) as? Int) ?: 0,
                    container.dragAlpha
                ),
                TimelineEffectsContainerView.effectView(view)
            )
            container.actionCallback?.deleteEffect(null)
        }

        if (view is TimelinePointersView) {
            view.setPointerActivated(true)
        }

        // The mode may be null here; it is passed on unchanged together with the view's effect,
        // which may also be null.
        container.actionCallback?.applyDragMode((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?), TimelineEffectsContainerView.effectOf(view))
    }

    override fun onDragMove(view: View, x: Float, y: Float) {

        /** Fraction of the visible width at each edge where scrolling starts while dragging */
        val threshold = container.edgeScrollFraction
        /** Visible rect area of the timeline */
        val r = container.visibleRect

        // On the first move of a drag lastX equals x, so the first delta is 0.
        if (lastX == -1f) {
            lastX = x
        }

        if (lastY == -1f) {
            lastY = y - view.y + container.scrollY
        }

        when ((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
            SpeedMode.EFFECT -> {
                // Applies only the delta since the previous move, clamped by the container to
                // effectXRange.
                view.x = container.clampX(
                    view, view.x + x - lastX,
                    container.effectXRange
                )
                val adjustedY = y - lastY + container.scrollY

                // The view snaps to the nearest rowTops value inside the visible span [scrollY, scrollY
                // + height]; with none visible it falls to 0f.
                val nearestY = container.rowTops.filter {
                    it.value >= container.scrollY && it.value <= container.scrollY + container.height
                }.minByOrNull { abs(adjustedY - it.value) }?.value ?: 0f

                view.y = nearestY

                val color = (TimelineEffectsContainerView.effectView(view).getTag(R.id.tag_color_filter_color) as? Int) ?: 0
                // The tint shows whether a drop at this y is allowed: the effect's own color or
                // blockedColor, both at dragAlpha.
                val newColor = if (TimelineEffectsContainerView.canDrop(container, view, y)) {
                    ColorUtils.setAlphaComponent(color, container.dragAlpha)
                } else {
                    ColorUtils.setAlphaComponent(container.blockedColor, container.dragAlpha)
                }
                TimelineEffectsContainerView.tint(newColor, TimelineEffectsContainerView.effectView(view))

                // Handle auto-scroll when dragging vertically near edges
                val currentTime = SystemClock.elapsedRealtime()
                // Runs at most once per 400 ms; when the pointer is away from both edges
                // scrollAmount is 0 and the scroller starts with no distance.
                if (currentTime - lastAutoScrollTime >= 400) {
                    val trackMargin = container.rowSpacing
                    // Scrolls one rowHeight plus rowSpacing when the pointer is within rowHeight/2 of an edge. With rowHeight 100,
                    // rowSpacing 8 and top 0, y below 50 scrolls by -108.
                    val scrollAmount = when {
                        // Near top edge
                        y < r.top + container.rowHeight / 2 -> -(container.rowHeight + trackMargin)
                        // Near bottom edge
                        y > r.bottom - container.rowHeight / 2 -> container.rowHeight + trackMargin
                        else -> 0
                    }

                    container.scroller.startScroll(0, container.scrollY, 0, scrollAmount)
                    container.scrollFinished = false
                    lastAutoScrollTime = currentTime
                }

                // Trim controls follow whether y is above or below all rows, but only while the
                // callback reports itself visible.
                if (container.actionCallback?.isVisible() == true) {
                    container.actionCallback?.setTrimEnabled(
                        container.isAboveRows(y),
                        container.isBelowRows(y)
                    )
                }
            }
            // Pointer modes pass the rounded horizontal delta since the last move, stretching the
            // start or end edge.
            SpeedMode.LEFT_POINTER -> container.stretchStart(
                (x - lastX).roundToInt(),
                view
            )
            SpeedMode.RIGHT_POINTER -> container.stretchEnd(
                (x - lastX).roundToInt(),
                view
            )
            // A null mode only logs, and still reaches the edge scroll and the live update below.
            null -> Log.w("TimelineEffectContainer", "Unhandled state - null", null)
            else -> {
                // Any other mode returns here, before lastX is updated.
                ErrorReporter2.report()
                return
            }
        }

        // check if we near edges of visible rect
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastEdgeCheckTime >= 30) {
            val scrollDistance = container.edgeScrollStep

            // Zones are measured from 0 across r.width(): with width 1000 and threshold 0.1, x
            // above 900 adds edgeScrollStep and x below 100 subtracts it, so three checks in the
            // right zone with step 20 give 60.
            if (x > r.width() * (1f - threshold)) {
                edgeScrollAmount += scrollDistance
            } else if (x < r.width() * threshold) {
                edgeScrollAmount -= scrollDistance
            } else {
                edgeScrollAmount = 0
            }

            // The accumulated amount, not a single step, is sent on every check, including 0 after
            // the pointer leaves the zones.
            container.actionCallback?.setScrollOffset(edgeScrollAmount)

            lastEdgeCheckTime = currentTime
        }

        // Stored after every branch except the early return, so the next move's delta is measured
        // from here.
        lastX = x
        container.requestLayout()

        // Handle live update of time for active effect
        TimelineEffectsContainerView.effectOf(view)?.let { timedEffect ->
            container.actionCallback?.let { actionCallback ->
                if (actionCallback.isEffectSelected(timedEffect)) {
                    // Update the effect's timing based on current view position
                    createUpdatedEffect(view, y)?.let { updatedEffect ->
                        // Create a new effect instance for live updates
                        container.actionCallback?.duplicateEffect(updatedEffect)?.also { newEffect ->
                            view.setTag(R.id.tag_timed_effect, newEffect)
                            // Runs only when duplicateEffect returned an effect, which has just
                            // replaced the view's tag; the view is redrawn from it and the
                            // previous effect at the current pixelsPerMs.
                            container.timelineViewProvider.update(
                                TimelineEffectsContainerView.effectView(view),
                                newEffect,
                                timedEffect,
                                container.pixelsPerMs
                            )
                        }

                    }
                }
            }
        }
    }

    override fun onDragEnd(view: View, y: Float) {
        // Reset so that the next drag's first move re-seeds both anchors.
        lastX = -1f
        lastY = -1f

        // Restores the tagged color without the drag alpha.
        TimelineEffectsContainerView.tint(
            (TimelineEffectsContainerView.effectView(view)
                .getTag(R.id.tag_color_filter_color) as? Int) ?: 0,
            TimelineEffectsContainerView.effectView(view)
        )

        // On a rejected drop layoutEffects runs and nothing is committed to the callback.
        if (!TimelineEffectsContainerView.canDrop(container, view, y)) {
            container.layoutEffects()
        } else {
            val selectedIndex = container.actionCallback?.getSelectedIndex() ?: 0
            // The rebuilt effect is selected; if createUpdatedEffect returns null nothing is
            // selected, but the scroll offset is still set.
            createUpdatedEffect(view, y)?.also { container.actionCallback?.selectEffect(it) }

            val offset = when ((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
                // A right-pointer drag scrolls to the effect's right edge: x 300, width 200,
                // selectedIndex 0 and startOffset 50 give 450. A left-pointer drag uses the left
                // edge, giving 250, and moving a whole effect gives 0.
                SpeedMode.RIGHT_POINTER -> (view.x + TimelineEffectsContainerView.effectView(view).width - selectedIndex - container.startOffset).roundToInt()
                SpeedMode.LEFT_POINTER -> (view.x - selectedIndex - container.startOffset).roundToInt()
                else -> 0
            }
            container.actionCallback?.setScrollOffset(offset)
        }

        // Trim controls are disabled after every drop, whether it was accepted or not.
        container.actionCallback?.setTrimEnabled(false, false)

        if (view is TimelinePointersView) {
            view.setPointerActivated(false)
        }

        // With selectAfterDrag set, an effect whose view is not selected is passed to
        // deleteEffect.
        if (container.selectAfterDrag && !view.isSelected) {
            container.actionCallback?.deleteEffect(TimelineEffectsContainerView.effectOf(view))
        }

        view.bringToFront()
    }

    /**
     * Converts the view's x and width into a start and a duration in ms, and its vertical position
     * into a row index. Example: x 500, selectedIndex 100 and pixelsPerMs 0.2 give a start of (500
     * - 100) / 0.2 = 2000, and width 300 gives a duration of 1500.
     */
    private fun createUpdatedEffect(view: View, y: Float): TimelineItem? {
        val oldTimedItem = TimelineEffectsContainerView.effectOf(view)

        if (oldTimedItem == null) {
            Log.w("TimelineEffectContainer", "Cannot update timed effect with new width: Unknown!", null)
            return null
        }

        val selectedIndex = container.actionCallback?.getSelectedIndex() ?: 0
        val startTime =
            ((view.x - selectedIndex) / container.pixelsPerMs).roundToLong()
        val top = view.y

        // A missing mode is treated as moving the whole effect.
        val speedMode = (view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?) ?: SpeedMode.EFFECT

        // Dropping above all rows picks row 0 and calls setEnabled(true), and dropping below them
        // picks timelineCount and calls setEnabled(false). In every other case, including a
        // pointer drag or a callback that is not visible, the row nearest view.y is used.
        val newTimelineIndex = when {
            speedMode == SpeedMode.EFFECT && container.actionCallback?.isVisible() == true -> when {
                container.isAboveRows(y) -> {
                    container.actionCallback?.setEnabled(true)
                    0
                }

                container.isBelowRows(y) -> {
                    container.actionCallback?.setEnabled(false)
                    container.timelineCount
                }

                else -> TimelineEffectsContainerView.nearestRow(container, top)
            }

            else -> TimelineEffectsContainerView.nearestRow(container, top)
        }

        val width = TimelineEffectsContainerView.effectView(view).width
        val duration = (width / container.pixelsPerMs).roundToLong()

        // Visual effects are rebuilt with start and end located in frameRanges and stored as Int
        // totals. The other timed types are copied with a new start, duration and row, and music
        // also sets its normal-speed duration. The two button effects come back unchanged.
        val newTimedItem = when (oldTimedItem) {
            is VisualTimedEffect -> VisualTimedEffect(
                effect = oldTimedItem.effect as EffectDrawable,
                startRange = container.frameRanges.locate(
                    startTime.toInt(),
                    false
                ),
                startTotal = startTime.toInt(),
                endRange = container.frameRanges.locate(
                    startTime.toInt() + duration.toInt(),
                    false
                ),
                endTotal = startTime.toInt() + duration.toInt(),
                layer = newTimelineIndex,
                uri = oldTimedItem.uri,
                name = oldTimedItem.name,
                enabled = oldTimedItem.enabled,
                parcelUuid = oldTimedItem.stableUuid
            )

            is EditorMusicEffect -> oldTimedItem.copy(
                normalSpeedEffectDurationMs = duration,
                startOnTimelineMs = startTime,
                timelineIndex = newTimelineIndex,
                effectDurationMs = duration
            )

            is TextEffect -> oldTimedItem.copy(
                startOnTimelineMs = startTime,
                effectDurationMs = duration,
                timelineIndex = newTimelineIndex
            )

            is DrawEffect -> oldTimedItem.copy(
                startOnTimelineMs = startTime,
                effectDurationMs = duration,
                timelineIndex = newTimelineIndex
            )

            is LowerThirdEffect -> oldTimedItem.copy(
                startOnTimelineMs = startTime,
                effectDurationMs = duration,
                timelineIndex = newTimelineIndex
            )

            is StickerEffect -> oldTimedItem.copy(
                startOnTimelineMs = startTime,
                effectDurationMs = duration,
                timelineIndex = newTimelineIndex
            )

            is BlurEffect -> oldTimedItem.copy(
                startOnTimelineMs = startTime,
                effectDurationMs = duration,
                timelineIndex = newTimelineIndex
            )

            is AddAudioButtonEffect -> oldTimedItem
            is CaptionsButtonEffect -> oldTimedItem

            else -> {
                // Unsupported types go to throwIllegalState; if that call returns, the result is
                // null.
                throwIllegalState("Not supported effect type")
                return null
            }
        }

        return newTimedItem
    }
}
