/*
 * Handles drag gestures on timeline clips for two container variants, chosen by mode. Mode 0 works
 * with TimelineVideoContainerView and any other value with TimelineVideoContainerV2View, so
 * viewGroup must match the mode or the casts throw. A drag runs onDragStart, then a series of
 * onDragMove calls, then onDragEnd. Moves auto-scroll near the screen edges and otherwise resize
 * the dragged range by the finger delta. The end turns the view's pixel geometry into a new
 * VideoRecordRange, reports it through the container's action callback, and scrolls the timeline
 * toward the dragged edge.
 */
package editor.timeline;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.circliva.circliva.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import app.parcel.base.VideoRecordRange;
import app.editor7.TimelineCallbackHolder;
import app.editor7.TimelineSource;
import app.crypto.legacy.ErrorReporter;

public final class TimelineDragListener2 implements TimelineDragCallback {

    /**
     * Accumulated auto-scroll distance in pixels. It grows by one step per throttled tick inside
     * an edge zone and drops to 0 once a tick finds the finger outside both zones or moving back
     * from the edge; onDragEnd leaves it unchanged.
     */
    public int scrollDelta;

    public final int mode;

    public final FrameLayout viewGroup;

    /**
     * Finger x at the last applied resize. -1 means no drag is in progress, so the next move seeds
     * it with its own x and resizes by 0.
     */
    public float lastPosition;

    /**
     * Time of the last started auto-scroll, taken from SystemClock.elapsedRealtime; starting at -1
     * lets the first move pass the 30 ms throttle.
     */
    public long lastScrollTime;

    public TimelineDragListener2(FrameLayout viewGroup, int mode) {
        this.mode = mode;
        this.viewGroup = viewGroup;
        this.lastPosition = -1.0f;
        this.lastScrollTime = -1L;
    }

    @Override
    public void onDragStart(View view) {
        // Mode 0 reports the drag through the V1 action callback. The V2 branch raises the view,
        // activates the dragged pointer and sets VIDEO_DRAG as the clip source with a null second
        // argument.
        switch (mode) {
            case 0:
                startVideoDrag(view);
                break;
            default:
                view.setElevation(10.0f);
                if (view instanceof TimelinePointersView) {
                    ((TimelinePointersView) view).setPointerActivated(true);
                }
                // Same chain as V1: the container callback is cast to TimelineScaleListener, whose
                // layout is the container view that holds the source.
                TimelineCallbackHolder actionCallback = ((TimelineVideoContainerV2View) viewGroup).getActionCallback();
                if (actionCallback != null) {
                    TimelineSource actionCallback2 = ((TimelineContainerV2View) ((TimelineScaleListener) actionCallback).layout).getActionCallback();
                    if (actionCallback2 != null) {
                        actionCallback2.setClipSource(editor.timeline.Frame.VIDEO_DRAG, null);
                    }
                }
                break;
        }
    }

    @Override
    public void onDragMove(View view, float position, float eventX) {
        switch (mode) {
            case 0:
                moveVideoDrag(view, position);
                break;
            default:
                moveVideoDragV2(view, position);
                break;
        }
    }

    @Override
    public void onDragEnd(View view, float x) {
        switch (mode) {
            case 0:
                endVideoDrag(view);
                break;
            default:
                endVideoDragV2(view);
                break;
        }
    }

    private final void startVideoDrag(View view) {
        // Elevation 10 draws the dragged view above siblings of lower elevation while it moves.
        view.setElevation(10.0f);
        if (view instanceof TimelinePointersView) {
            ((TimelinePointersView) view).setPointerActivated(true);
        }
        LoadState actionCallback = ((TimelineVideoContainerView) this.viewGroup).getActionCallback();
        if (actionCallback != null) {
            TimelineActionCallback actionCallback2 = ((TimelineContainerView) ((TimelineScaleListener) actionCallback).layout).actionCallback;
            if (actionCallback2 != null) {
                actionCallback2.onActionChanged(editor.timeline.Frame.VIDEO_DRAG);
            }
        }
    }

    // Auto-scrolls while the drag is near a screen edge, otherwise resizes the dragged range.
    private final void moveVideoDrag(View view, float x) {
        TimelineVideoContainerView timelineVideoContainerView = (TimelineVideoContainerView) this.viewGroup;
        Handler handler = timelineVideoContainerView.handler;
        // The first move of a drag seeds lastPosition, so it resizes by 0 instead of jumping by x
        // + 1.
        if (this.lastPosition == -1.0f) {
            this.lastPosition = x;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Edge decisions run at most once per 30 ms, measured from the last started scroll.
        // lastScrollTime changes only when a scroll actually starts, so a tick that starts none
        // leaves the next move free to check again.
        if (elapsedRealtime - this.lastScrollTime >= 30L) {
            float edgeFraction = timelineVideoContainerView.fadeFraction;
            Scroller helperScroller = timelineVideoContainerView.scroller;
            int helperScrollOffset = timelineVideoContainerView.musicScrollDistance;
            float screenWidth = timelineVideoContainerView.viewportWidth;
            boolean inLeftEdge = x < edgeFraction * screenWidth;
            // Edge zones are fractions of the screen width: with edgeFraction = 0.1 and screenWidth 1000, x
            // above 900 scrolls right and x below 100 scrolls left. The 2 px slack keeps a small
            // reverse movement from cancelling the scroll. With a step of 20, three ticks at the
            // right edge give scrollDelta 60.
            if (x > (1.0f - edgeFraction) * screenWidth && x - this.lastPosition >= -2.0f) {
                this.scrollDelta += helperScrollOffset;
            } else if (inLeftEdge && x - this.lastPosition <= 2.0f) {
                this.scrollDelta -= helperScrollOffset;
            } else {
                this.scrollDelta = 0;
            }
            // A scroll starts only when scrollDelta differs from the container's scrollOffset;
            // with both at 0 nothing is started.
            int delta = this.scrollDelta;
            // forceFinished stops a running scroll before the new one starts from scrollOffset. edgeScrollFinished is
            // cleared, which pauses resizing below.
            if (delta - timelineVideoContainerView.scrollOffset != 0) {
                helperScroller.forceFinished(true);
                // The scroll moves by the full accumulated scrollDelta from scrollOffset, so
                // offset 100 with delta 60 targets 160.
                helperScroller.startScroll(timelineVideoContainerView.scrollOffset, 0, this.scrollDelta, 0);
                timelineVideoContainerView.edgeScrollFinished = false;
                this.lastScrollTime = elapsedRealtime;
            }
        }
        // lastPosition advances only on this branch, so finger movement made during an edge scroll
        // builds up. With lastPosition 500, moves to 520 and 540 while scrolling, then 545 after
        // the scroll ends, the resize is 45.
        if (timelineVideoContainerView.edgeScrollFinished) {
            // The delta is rounded to an int and lastPosition then takes the exact x, so
            // fractional remainders are not carried into the next resize.
            TimelineVideoContainerView.resizeVideoRange(timelineVideoContainerView, view, MathKt.roundToInt(x - this.lastPosition));
            this.lastPosition = x;
            timelineVideoContainerView.requestLayout();
            return;
        }
        // While edgeScrollFinished is false, pending handler messages are dropped and replaced by a single post of
        // edgeScrollStepRunnable.
        handler.removeCallbacksAndMessages(null);
        handler.post(timelineVideoContainerView.edgeScrollStepRunnable);
    }

    /**
     * Same throttle, edge-zone and resize steps as moveVideoDrag, but on the V2 container's
     * fields, its instance resizeVideoRange and its mainHandler.
     */
    private final void moveVideoDragV2(View view, float x) {
        TimelineVideoContainerV2View timelineVideoContainerV2View = (TimelineVideoContainerV2View) this.viewGroup;
        Handler handler = timelineVideoContainerV2View.mainHandler;
        if (this.lastPosition == -1.0f) {
            this.lastPosition = x;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - this.lastScrollTime >= 30L) {
            float edgeFraction = timelineVideoContainerV2View.edgeScrollFraction;
            Scroller helperScroller = timelineVideoContainerV2View.scroller;
            int helperScrollOffset = timelineVideoContainerV2View.scrollDistance;
            float screenWidth = timelineVideoContainerV2View.screenWidth;
            boolean inLeftEdge = x < edgeFraction * screenWidth;
            if (x > (1.0f - edgeFraction) * screenWidth && x - this.lastPosition >= -2.0f) {
                this.scrollDelta += helperScrollOffset;
            } else if (inLeftEdge && x - this.lastPosition <= 2.0f) {
                this.scrollDelta -= helperScrollOffset;
            } else {
                this.scrollDelta = 0;
            }
            int delta = this.scrollDelta;
            if (delta - timelineVideoContainerV2View.scrollOffset != 0) {
                helperScroller.forceFinished(true);
                helperScroller.startScroll(timelineVideoContainerV2View.scrollOffset, 0, this.scrollDelta, 0);
                timelineVideoContainerV2View.edgeScrollFinished = false;
                this.lastScrollTime = elapsedRealtime;
            }
        }
        // While an edge scroll runs, lastPosition stays fixed, so the first resize after it
        // applies the whole pending delta.
        if (timelineVideoContainerV2View.edgeScrollFinished) {
            timelineVideoContainerV2View.resizeVideoRange(view, MathKt.roundToInt(x - this.lastPosition));
            this.lastPosition = x;
            timelineVideoContainerV2View.requestLayout();
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(timelineVideoContainerV2View.edgeScrollStepRunnable);
    }

    private final void endVideoDrag(View view) {
        TimelineVideoContainerView timelineVideoContainerView = (TimelineVideoContainerView) this.viewGroup;
        // Reset first so the next drag reseeds lastPosition; this also happens when the range
        // turns out to be missing.
        this.lastPosition = -1.0f;
        if (view instanceof TimelinePointersView) {
            ((TimelinePointersView) view).setPointerActivated(false);
        }
        // Without a video range tag nothing is updated or scrolled; only the error is reported.
        VideoRecordRange videoRange = TimelineVideoContainerView.getVideoRange(view);
        if (videoRange != null) {
            TimelineVideoView timelineVideoView = TimelineVideoContainerView.findVideoTimelineView(view);
            // Pixels become range units by dividing by scale, each value rounded on its own.
            // leftOffsetWidth 150 and width 300 at scale 0.5 give a start of 300 and an end of 600
            // + 300 = 900.
            long startMs = MathKt.roundToLong(timelineVideoView.getLeftOffsetWidth() / timelineVideoContainerView.scale);
            VideoRecordRange updatedRange = VideoRecordRange.copyWith(videoRange, null, 0.0f, null, startMs,
                    MathKt.roundToLong(timelineVideoView.getLayoutParams().width / timelineVideoContainerView.scale) + startMs, null, null, null,
                    0.0f, null, 262047);
            LoadState actionCallback = timelineVideoContainerView.getActionCallback();
            if (actionCallback != null) {
                TimelineActionCallback actionCallback2 = ((TimelineContainerView) ((TimelineScaleListener) actionCallback).layout).actionCallback;
                if (actionCallback2 != null) {
                    actionCallback2.updateRange(updatedRange);
                }
            }
            // firstX is the x of the first range pair's pointers view, or 0 when there are no
            // pairs or its view is null. That getX already excludes the left pointer width.
            Pair pair = (Pair) CollectionsKt.firstOrNull(timelineVideoContainerView.getRangeViewPairs());
            TimelinePointersView firstView;
            float firstX;
            if (pair != null && (firstView = (TimelinePointersView) pair.getSecond()) != null) {
                firstX = firstView.getX();
            } else {
                firstX = 0.0f;
            }
            // Scroll the timeline so the dragged edge stays in view.
            SpeedMode speedMode = ((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode));
            // RIGHT_POINTER aims at the view x plus the video view's width, and LEFT_POINTER at
            // the view x, both less firstX and lastStartOffset; any other or missing tag gives 0.
            // With x 400, firstX 100 and lastStartOffset 50, the left pointer scrolls 250, and the
            // right pointer with a 300 px clip scrolls 550.
            int scrollBy = speedMode == SpeedMode.RIGHT_POINTER
                    ? MathKt.roundToInt(view.getX() + TimelineVideoContainerView.findVideoTimelineView(view).getLayoutParams().width - firstX - timelineVideoContainerView.lastStartOffset)
                    : speedMode == SpeedMode.LEFT_POINTER
                    ? MathKt.roundToInt(view.getX() - firstX - timelineVideoContainerView.lastStartOffset)
                    : 0;
            LoadState actionCallback3 = timelineVideoContainerView.getActionCallback();
            if (actionCallback3 != null) {
                TimelineContainerView containerView = (TimelineContainerView) ((TimelineScaleListener) actionCallback3).layout;
                Scroller scroller = containerView.scroller;
                // Stops any running scroll so this one replaces it, starting from scrollPosition.
                scroller.forceFinished(true);
                scroller.startScroll(containerView.scrollPosition, 0, scrollBy, 0);
                // Cleared with every restart, including a zero-length scroll when scrollBy is 0.
                containerView.scrollEndReported = false;
                containerView.invalidate();
            }
        } else {
            ErrorReporter.report("Video range is null!");
        }
    }

    private final void endVideoDragV2(View view) {
        TimelineVideoContainerV2View timelineVideoContainerV2View = (TimelineVideoContainerV2View) this.viewGroup;
        this.lastPosition = -1.0f;
        // Kept so the pointers view can be refreshed with the new range further down.
        boolean isPointersView = view instanceof TimelinePointersView;
        if (isPointersView) {
            ((TimelinePointersView) view).setPointerActivated(false);
        }
        VideoRecordRange videoRange = TimelineVideoContainerV2View.getVideoRangeTag(view);
        if (videoRange != null) {
            long durationMs = videoRange.durationMs;
            TimelineVideoView timelineVideoView = TimelineVideoContainerV2View.findVideoTimelineView(view);
            // Both offsets are rounded pixel-to-unit conversions. speed then scales them, and the
            // long cast truncates toward zero.
            long startOffset = MathKt.roundToLong(timelineVideoView.getLeftOffsetWidth() / timelineVideoContainerV2View.scale);
            long widthOffset = MathKt.roundToLong(timelineVideoView.getLayoutParams().width / timelineVideoContainerV2View.scale);
            long startMs = (long) (videoRange.getSpeed() * startOffset);
            TimelineCallbackHolder actionCallback = timelineVideoContainerV2View.getActionCallback();
            // Stays 0 when either callback level is missing, which leaves only the durationMs
            // limit on the start.
            long minClipDurationMs = 0L;
            if (actionCallback != null) {
                TimelineSource actionCallback2 = ((TimelineContainerV2View) ((TimelineScaleListener) actionCallback).layout)
                        .getActionCallback();
                if (actionCallback2 != null) {
                    minClipDurationMs = actionCallback2.getMinClipDurationMs();
                }
            }
            // The start is capped so at least minClipDurationMs remains before durationMs, and the
            // end is capped at durationMs. With speed 2, startOffset 300, widthOffset 400,
            // durationMs 1200 and a minimum of 500, the start is min(600, 700) = 600 and the end
            // is min(1400, 1200) = 1200.
            VideoRecordRange updatedRange = VideoRecordRange.copyWith(videoRange, null, 0.0f, null, Math.min(startMs, durationMs - minClipDurationMs),
                    Math.min((long) (videoRange.getSpeed() * (startOffset + widthOffset)), durationMs), null, null, null, 0.0f,
                    null, 262047);
            TimelinePointersView pointersView;
            if (isPointersView) {
                pointersView = (TimelinePointersView) view;
            } else {
                pointersView = null;
            }
            // Only a dragged pointers view gets its arrow icons refreshed, and it uses the capped
            // range.
            if (pointersView != null) {
                pointersView.updatePointerStates(updatedRange);
            }
            TimelineCallbackHolder actionCallback3 = timelineVideoContainerV2View.getActionCallback();
            if (actionCallback3 != null) {
                TimelineContainerV2View containerView = (TimelineContainerV2View) ((TimelineScaleListener) actionCallback3).layout;
                TimelineSource source = containerView.getActionCallback();
                if (source != null) {
                    source.updateRange(updatedRange);
                }
                // Unlike V1, the container's updateScroll also runs, after updateRange and before
                // the scroll to the dragged edge.
                containerView.updateScroll();
            }
            Pair pair = (Pair) CollectionsKt.firstOrNull(timelineVideoContainerV2View.rangeViews);
            TimelinePointersView firstView;
            float firstX;
            if (pair != null && (firstView = (TimelinePointersView) pair.getSecond()) != null) {
                firstX = firstView.getX();
            } else {
                firstX = 0.0f;
            }
            // Scroll the timeline so the dragged edge stays in view.
            SpeedMode speedMode = ((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode));
            // Same edge formula as endVideoDrag, using the V2 container's rangeViews and
            // lastStartOffset.
            int scrollBy = speedMode == SpeedMode.RIGHT_POINTER
                    ? MathKt.roundToInt(view.getX() + TimelineVideoContainerV2View.findVideoTimelineView(view).getLayoutParams().width - firstX - timelineVideoContainerV2View.lastStartOffset)
                    : speedMode == SpeedMode.LEFT_POINTER
                    ? MathKt.roundToInt(view.getX() - firstX - timelineVideoContainerV2View.lastStartOffset)
                    : 0;
            TimelineCallbackHolder actionCallback4 = timelineVideoContainerV2View.getActionCallback();
            if (actionCallback4 != null) {
                TimelineContainerV2View containerView = (TimelineContainerV2View) ((TimelineScaleListener) actionCallback4).layout;
                Scroller scroller = containerView.scroller;
                scroller.forceFinished(true);
                scroller.startScroll(containerView.scrollPosition, 0, scrollBy, 0);
                containerView.scrollEndReported = false;
                containerView.invalidate();
            }
        } else {
            ErrorReporter.report("Video range is null!");
        }
    }
}
