/*
 * A Kotlin one-argument callback that keeps the timeline editor views and the fragment's action
 * adapter in step with the editor session. Kind 0 takes the full list of effects: it gathers the
 * blur effects for the timeline strip, sets the timeline count from the session, queues one
 * timeline redraw, gives every effect to the board, and shows all adapter items only when a blur
 * effect is present. Any other kind takes the selected object effect, which may be null, marks it
 * on the timeline, and enables category-2 buttons only while an effect is selected.
 */
package app.timeline;

import app.dispatch.TaskDispatcher;

import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.ui.binding2.TimelineEffectEditorBinding;

import app.editor9.TimelineEffectEditorActionButton;

import effects3.BlurEffect;
import effects3.ObjectEffect;

import app.editor3.ActionAdapter;

import unnamed.AssetPathUtils;

public final class TimelineUpdater implements Function1 {
    public final int kind;
    public final TimelineEffectEditorBinding binding;
    public final TimelineEditorFragment fragment;

    public TimelineUpdater(TimelineEffectEditorBinding timelineEffectEditorBinding, TimelineEditorFragment timelineEditorFragment, int kind) {
        this.kind = kind;
        this.binding = timelineEffectEditorBinding;
        this.fragment = timelineEditorFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean effectSelected = false;
        TimelineEditorFragment host = this.fragment;
        TimelineEffectEditorBinding timelineEffectEditorBinding = this.binding;
        switch (this.kind) {
            case 0:
                List it = (List) obj;
                ArrayList blurEffects = AssetPathUtils.newArrayList(it);
                // Only BlurEffect items are added here; the board below still gets the full list,
                // with nothing filtered out.
                for (Object item : it) {
                    if (item instanceof BlurEffect) {
                        blurEffects.add(item);
                    }
                }
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setTimelineCount(host.getEditorSession().timelineCount);
                // Hand the blur effects to the timeline and reschedule its redraw
                TimelineEffectsContainerView timeline = timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.binding.timelineEffectsContainer;
                timeline.effects = blurEffects;
                // Removing the pending callback before posting leaves at most one queued relayout,
                // so several updates in quick succession cause only one redraw.
                TaskDispatcher redraw = timeline.relayoutTask;
                timeline.removeCallbacks(redraw);
                timeline.post(redraw);
                timelineEffectEditorBinding.timelineEffectEditorBoardView.applyEffects(CollectionsKt.toSet(it), null);
                ActionAdapter actionAdapter = host.timelineAdapter.getValue();
                // For example, three object effects and no blur effect give showAll false, while a
                // single blur effect makes it true; refreshVisibleItems then applies the flag.
                actionAdapter.showAll = !blurEffects.isEmpty();
                actionAdapter.refreshVisibleItems();
                return Unit.INSTANCE;
            default:
                ObjectEffect it2 = (ObjectEffect) obj;
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setSelectedEffect(it2);
                ActionAdapter actionAdapter2 = host.timelineAdapter.getValue();
                if (it2 != null) {
                    effectSelected = true;
                }
                Iterable<TimelineEffectEditorActionButton> iterable = actionAdapter2.items;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (TimelineEffectEditorActionButton timelineEffectEditorActionButton : iterable) {
                    // Buttons are rebuilt through withEnabled and not changed in place; only
                    // category-2 buttons follow the selection, and every other button keeps its
                    // own enabled flag.
                    arrayList.add(TimelineEffectEditorActionButton.withEnabled(timelineEffectEditorActionButton, timelineEffectEditorActionButton.action.category == 2 ? effectSelected : timelineEffectEditorActionButton.enabled));
                }
                // The rebuilt list replaces items before the refresh, so the adapter shows the new
                // enabled states.
                actionAdapter2.items = arrayList;
                actionAdapter2.refreshVisibleItems();
                return Unit.INSTANCE;
        }
    }
}
