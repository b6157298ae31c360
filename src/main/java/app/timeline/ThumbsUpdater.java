/*
 * A flow collector that casts each emitted value to a Map and gives it to the video timeline view
 * of the bound editor layout as its thumbnails. The kind passed at construction selects a branch,
 * but every branch (0, 1 and any other value) does the same thing, so the kind does not change the
 * behaviour. emit returns Unit at once and never suspends, so the flow can go on to its next value
 * without waiting.
 */
package app.timeline;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.ui.binding2.TimelineEffectEditorBinding;

import kotlinx.coroutines.flow.FlowCollector;

public final class ThumbsUpdater implements FlowCollector {
    public final int kind;
    public final TimelineEffectEditorBinding binding;

    public ThumbsUpdater(TimelineEffectEditorBinding timelineEffectEditorBinding, int kind) {
        this.kind = kind;
        this.binding = timelineEffectEditorBinding;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Map it = (Map) value;
                binding.timelineEffectEditorVideoTimelineView.setThumbs(it);
                return Unit.INSTANCE;
            case 1:
                Map it2 = (Map) value;
                binding.timelineEffectEditorVideoTimelineView.setThumbs(it2);
                return Unit.INSTANCE;
            default:
                Map it3 = (Map) value;
                binding.timelineEffectEditorVideoTimelineView.setThumbs(it3);
                return Unit.INSTANCE;
        }
    }
}
