/*
 * Keeps the effect timeline and the action buttons in step with the view model's effect data, with
 * a kind value fixed at construction choosing the branch. Kind 0 receives the full effects list.
 * It hands the list to the timeline's effects container, schedules a relayout, and shows the
 * buttons only while effects exist. Any other kind receives the selected effect. It marks that
 * effect on the timeline and sets the actions allowed for its type.
 */
package app.captions4;

import app.config.BaseObjectEditorConfig;
import app.config.DeleteConfig;
import app.config.EditTextConfig;
import app.config.StyleConfig;
import app.dispatch.TaskDispatcher;
import app.editor3.ActionAdapter;
import app.ui.binding2.TimelineEffectEditorBinding;
import app.util3.AppUtils;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import effects3.ObjectEffect;
import effects3.StickerEffect;
import effects3.TextEffect;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EffectsListCallback implements Function1 {
    public final int kind;
    public final ObjectEffectEditorFragment host;
    public final TimelineEffectEditorBinding binding;

    public EffectsListCallback(TimelineEffectEditorBinding binding, ObjectEffectEditorFragment host, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p) {
        switch(this.kind) {
            // kind 0: the list of effects changed
            case 0: {
                List effects = (List)p;
                // The timeline count comes from the view model's captionIndex, not from the size
                // of the list that was passed in.
                this.binding.timelineEffectEditorVideoTimelineView.setTimelineCount(this.host.getViewModel().captionIndex);
                TimelineEffectsContainerView effectsView = this.binding.timelineEffectEditorVideoTimelineView.binding.timelineEffectsContainer;
                effectsView.effects = effects;
                TaskDispatcher updateTask = effectsView.relayoutTask;
                // Any relayout still waiting is removed before the new one is posted, so several
                // list changes in one frame lead to a single relayout on the view's thread.
                effectsView.removeCallbacks(updateTask);
                effectsView.post(updateTask);
                ActionAdapter adapter = this.host.adapterLazy.getValue();
                // An empty list hides the actions, and any non-empty list shows them all again.
                adapter.showAll = !effects.isEmpty();
                adapter.refreshVisibleItems();
                return Unit.INSTANCE;
            }

            // otherwise: the selected effect changed, so the available actions follow its type
            default: {
                ObjectEffect it = (ObjectEffect)p;
                this.binding.timelineEffectEditorVideoTimelineView.setSelectedEffect(it);
                ActionAdapter adapter = this.host.adapterLazy.getValue();
                List actions;
                if (it instanceof TextEffect) {
                    // This list has to be mutable because the style action may be appended to it
                    // below.
                    actions = CollectionsKt.mutableListOf(new BaseObjectEditorConfig[]{new EditTextConfig(), new DeleteConfig()});
                    // The style action is offered only for text that is not locked and only when
                    // the editor config supports text styles. Text therefore ends up with two or
                    // three actions.
                    if (!AppUtils.isEffectLocked(it) && this.host.getViewModel().getEditorConfig().getSupportsTextStyles()) {
                        actions.add(new StyleConfig());
                    }
                } else if (it instanceof StickerEffect) {
                    actions = CollectionsKt.listOf(new DeleteConfig());
                } else {
                    // Any other type, and null (which fails both instanceof checks), clears the
                    // actions.
                    actions = CollectionsKt.emptyList();
                }

                adapter.setSelectedActions(actions);
                return Unit.INSTANCE;
            }
        }
    }
}
