/*
 * Starts a drag or a selection when a timeline clip or a gallery item is long-pressed, with
 * variant choosing how target is cast: 0 an effects container, 1 a V1 video container, 2 a V2
 * video container, any other value a gallery item view holder. The timeline branches tag the view
 * with a drag mode, using EFFECT when none is set. EFFECT clips on the video rows go to the action
 * callback. Effect rows, and other modes on the video rows, hand the view to the container's
 * TimelineTouchDragHandler, which then takes that view's touch events until the drag ends.
 */
package editor.timeline;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor7.TimelineCallbackHolder;
import app.editor7.TimelineSource;
import app.editor.CaptionsTimelineView;
import app.editor.CaptionsLogTag;
import app.gallery4.GalleryItemViewHolder;
import app.gallery3.MediaSource2;
import app.parcel.base.VideoRecordRange;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final class TimelineLongClickListener implements View.OnLongClickListener {
                public final int variant;
                public final Object target;

                /**
                 * variant must match the runtime type of filter, or the cast in onLongClick throws
                 * ClassCastException.
                 */
                public TimelineLongClickListener(Object filter, int variant) {
                    this.variant = variant;
                    this.target = filter;
                }

                @Override
                public final boolean onLongClick(View view) {
                    int i = this.variant;
                    Object obj = this.target;
                    switch (i) {
                        case 0:
                            TimelineEffectsContainerView effectsContainerView = (TimelineEffectsContainerView) obj;
                            // effectOf must find an effect on the view, and caption views are
                            // excluded even when they carry one.
                            view.getClass();
                            // music effects can only be dragged when the container allows it
                            if (TimelineEffectsContainerView.effectOf(view) != null && !(view instanceof CaptionsLogTag) && !(view instanceof CaptionsTimelineView)
                                    && (!(TimelineEffectsContainerView.effectOf(view) instanceof EditorMusicEffect) || effectsContainerView.musicDragEnabled)) {
                                // A drag mode tag that is already set is kept; only an untagged
                                // view gets EFFECT.
                                SpeedMode dragMode = ((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode));
                                view.setTag(R.id.tag_timeline_drag_mode, dragMode == null ? SpeedMode.EFFECT : dragMode);
                                // Setting dragTarget is what lets the touch handler accept this
                                // view, since it ignores events from any other view; the following
                                // moves and the release then reach onDragEnd.
                                TimelineTouchDragHandler timelineTouchDragHandler = effectsContainerView.touchHelper;
                                timelineTouchDragHandler.dragTarget = view;
                                timelineTouchDragHandler.listener.onDragStart(view);
                            }
                            // Returns false, so the long click is reported as not consumed even
                            // after a drag has started.
                            return false;
                        case 1:
                            TimelineVideoContainerView videoContainerView = (TimelineVideoContainerView) obj;
                            int i3 = TimelineVideoContainerView.ZERO;
                            view.getClass();
                            // Views without a VideoRecordRange tag are ignored.
                            VideoRecordRange videoRecordRange = TimelineVideoContainerView.getVideoRange(view);
                            if (videoRecordRange != null) {
                                SpeedMode dragMode = ((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode));
                                if (dragMode == null) {
                                    dragMode = SpeedMode.EFFECT;
                                }
                                view.setTag(R.id.tag_timeline_drag_mode, dragMode);
                                // Reading the tag back yields the dragMode just set. EFFECT asks
                                // the callback to drag the clip, and any other mode drags the view
                                // itself.
                                if (((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode)) == SpeedMode.EFFECT) {
                                    LoadState loadState = videoContainerView.getActionCallback();
                                    if (loadState != null) {
                                        // The cast chain requires the container's action callback
                                        // to be a TimelineScaleListener whose layout is a
                                        // TimelineContainerView. A null callback at either step
                                        // skips the drag without any report.
                                        TimelineActionCallback timelineActionCallback = ((TimelineContainerView) ((TimelineScaleListener) loadState).layout).actionCallback;
                                        if (timelineActionCallback != null) {
                                            timelineActionCallback.startDrag(videoRecordRange);
                                        }
                                    }
                                } else {
                                    // scrollOffset is zeroed before the touch handler takes over
                                    // the view.
                                    videoContainerView.scrollOffset = 0;
                                    TimelineTouchDragHandler timelineTouchDragHandler2 = videoContainerView.getTouchHelper();
                                    timelineTouchDragHandler2.dragTarget = view;
                                    timelineTouchDragHandler2.listener.onDragStart(view);
                                }
                            }
                            return false;
                        case 2:
                            TimelineVideoContainerV2View videoContainerV2View = (TimelineVideoContainerV2View) obj;
                            view.getClass();
                            VideoRecordRange videoRecordRange2 = TimelineVideoContainerV2View.getVideoRangeTag(view);
                            if (videoRecordRange2 != null) {
                                SpeedMode dragMode = ((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode));
                                if (dragMode == null) {
                                    dragMode = SpeedMode.EFFECT;
                                }
                                view.setTag(R.id.tag_timeline_drag_mode, dragMode);
                                // Mirrors case 1, but an EFFECT clip is selected through the
                                // TimelineSource instead of being dragged.
                                if (((SpeedMode) view.getTag(R.id.tag_timeline_drag_mode)) == SpeedMode.EFFECT) {
                                    TimelineCallbackHolder timelineCallbackHolder2 = videoContainerV2View.getActionCallback();
                                    if (timelineCallbackHolder2 != null) {
                                        TimelineSource timelineSource = ((TimelineContainerV2View) ((TimelineScaleListener) timelineCallbackHolder2).layout).getActionCallback();
                                        if (timelineSource != null) {
                                            timelineSource.selectEffect(videoRecordRange2);
                                        }
                                    }
                                } else {
                                    videoContainerV2View.scrollOffset = 0;
                                    TimelineTouchDragHandler timelineTouchDragHandler3 = videoContainerV2View.getDragController();
                                    timelineTouchDragHandler3.dragTarget = view;
                                    timelineTouchDragHandler3.listener.onDragStart(view);
                                }
                            }
                            return false;
                        default:
                            GalleryItemViewHolder galleryItemViewHolder = (GalleryItemViewHolder) obj;
                            MediaSource2 mediaSource2 = galleryItemViewHolder.item;
                            // Passes the holder's item to onItemClick. A holder with no item does
                            // nothing, yet the long click is consumed in both cases.
                            if (mediaSource2 != null) {
                                galleryItemViewHolder.onItemClick.invoke(mediaSource2);
                                return true;
                            }
                            return true;
                    }
                }
            }
