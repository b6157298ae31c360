/*
 * A Kotlin one-argument observer that applies one kind of editor state to the bound timeline
 * editor views; the kind is fixed at construction. Booleans toggle the activated state of the
 * playback control's image (kinds 0 and 6). Integer positions move the timeline's player position,
 * and for kinds 1 and 7 the board's position as well. Thumbnail metadata updates the timeline
 * (kinds 2, 5 and 8), viewports go to the board (kind 3 and every kind above 9), and kind 9
 * applies a list of effects to the board.
 */
package app.timeline;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta;
import com.fenriro.sdk.veui.ui.widget.BoardView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.ui.binding2.TimelineEffectEditorBinding;

import app.gallery3.ArEffectHelper;


import app.viewport.ScreenViewport;

public final class TimelineStateObserver implements Function1 {
    public final int kind;
    public final TimelineEffectEditorBinding binding;

    public TimelineStateObserver(TimelineEffectEditorBinding timelineEffectEditorBinding, int kind) {
        this.kind = kind;
        this.binding = timelineEffectEditorBinding;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        TimelineEffectEditorBinding timelineEffectEditorBinding = this.binding;
        switch (kind) {
            case 0:
                // Unboxing throws NullPointerException on a null value, so the observed Boolean
                // must be non-null.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ArEffectHelper arEffectHelper = TimelineEditorFragment.helper;
                ((AppCompatImageView) timelineEffectEditorBinding.playbackView.binding.effectActionText).setActivated(booleanValue);
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Integer) obj).intValue();
                ArEffectHelper arEffectHelper2 = TimelineEditorFragment.helper;
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setPlayerPosition(intValue);
                // The timeline and the board get the same value, which keeps the playhead and the
                // board in step; for example, 1500 goes to both.
                timelineEffectEditorBinding.timelineEffectEditorBoardView.setPosition(intValue);
                return Unit.INSTANCE;
            case 2:
                ResultVideoThumbsMeta resultVideoThumbsMeta = (ResultVideoThumbsMeta) obj;
                ArEffectHelper arEffectHelper3 = TimelineEditorFragment.helper;
                // A null metadata value is ignored, so the thumbnail metadata already set on the
                // timeline stays as it is.
                if (resultVideoThumbsMeta != null) {
                    timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setThumbsMeta(resultVideoThumbsMeta);
                }
                return Unit.INSTANCE;
            case 3:
                ScreenViewport screenViewport = (ScreenViewport) obj;
                ArEffectHelper arEffectHelper4 = TimelineEditorFragment.helper;
                BoardView boardView = timelineEffectEditorBinding.timelineEffectEditorBoardView;
                boardView.setScreenViewport(screenViewport);
                return Unit.INSTANCE;
            case 4:
                int intValue2 = ((Integer) obj).intValue();
                // Only the timeline moves here; unlike kinds 1 and 7, the board's position is left
                // unchanged.
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setPlayerPosition(intValue2);
                return Unit.INSTANCE;
            case 5:
                ResultVideoThumbsMeta it = (ResultVideoThumbsMeta) obj;
                if (it != null) {
                    timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setThumbsMeta(it);
                }
                return Unit.INSTANCE;
            case 6:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                ((AppCompatImageView) timelineEffectEditorBinding.playbackView.binding.effectActionText).setActivated(booleanValue2);
                return Unit.INSTANCE;
            case 7:
                int intValue3 = ((Integer) obj).intValue();
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setPlayerPosition(intValue3);
                timelineEffectEditorBinding.timelineEffectEditorBoardView.setPosition(intValue3);
                return Unit.INSTANCE;
            case 8:
                ResultVideoThumbsMeta it2 = (ResultVideoThumbsMeta) obj;
                if (it2 != null) {
                    timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setThumbsMeta(it2);
                }
                return Unit.INSTANCE;
            case 9:
                List effects = (List) obj;
                BoardView boardView2 = timelineEffectEditorBinding.timelineEffectEditorBoardView;
                // Turning the list into a set means an effect that appears more than once is
                // applied only once.
                boardView2.applyEffects(CollectionsKt.toSet(effects), null);
                return Unit.INSTANCE;
            // Covers every kind other than 0 to 9, including negative values, and behaves like
            // kind 3.
            default:
                ScreenViewport screenViewport2 = (ScreenViewport) obj;
                BoardView boardView3 = timelineEffectEditorBinding.timelineEffectEditorBoardView;
                boardView3.setScreenViewport(screenViewport2);
                return Unit.INSTANCE;
        }
    }
}
