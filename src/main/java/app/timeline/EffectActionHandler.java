/*
 * A Kotlin one-argument callback on the timeline editor fragment whose behaviour is fixed by the
 * kind passed at construction. Kind 0 handles a tapped blur tool: the circle or square tool adds
 * its matching effect when the editor session allows another one, and the delete tool removes the
 * selected effect. Any other kind takes a Boolean and enables or disables every item in the
 * fragment's action adapter. Both paths return Unit because Kotlin function types must return a
 * value.
 */
package app.timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor9.Category2;

import effects2.TimelineItem;

import app.blur3.BlurCircleTool;
import app.blur3.BlurSquareTool;
import app.blur3.BlurDeleteTool;

public final class EffectActionHandler implements Function1 {
    public final int kind;
    public final TimelineEditorFragment fragment;

    public EffectActionHandler(TimelineEditorFragment timelineEditorFragment, int kind) {
        this.kind = kind;
        this.fragment = timelineEditorFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        TimelineEditorFragment host = this.fragment;
        switch (this.kind) {
            case 0:
                Category2 action = (Category2) obj;
                // canAddEffect is part of each condition, so a circle or square tap when no effect
                // may be added falls through to the else branch, where only the delete tool acts.
                if ((action instanceof BlurCircleTool) && host.getEditorSession().canAddEffect()) {
                    host.getEditorSession().addEffect(com.fenriro.sdk.veui.domain.effects.a_2.a, host.requireContext());
                } else if ((action instanceof BlurSquareTool) && host.getEditorSession().canAddEffect()) {
                    host.getEditorSession().addEffect(com.fenriro.sdk.veui.domain.effects.b_2.a, host.requireContext());
                } else {
                    if (action instanceof BlurDeleteTool) {
                        EditorSession editorSession = host.getEditorSession();
                        TimelineItem timelineItem = editorSession.getSelectedEffect();
                        if (timelineItem != null) {
                            // Removes the effect by its selected item's UUID string, then reads
                            // the selection again and, only if one is still present, selects it
                            // and refreshes the effects.
                            editorSession.effectsRepository.removeEffect(timelineItem.getUuid().getUuid());
                            TimelineItem selected = editorSession.getSelectedEffect();
                            if (selected != null) {
                                editorSession.selectEffect(selected);
                                editorSession.refreshEffects();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // Unboxing throws NullPointerException on a null value, so this kind needs a
                // non-null Boolean.
                boolean enabled = (Boolean) obj;
                host.timelineAdapter.getValue().setAllEnabled(enabled);
                return Unit.INSTANCE;
        }
    }
}
