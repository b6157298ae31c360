/*
 * MediatorLiveData that watches the editor session's timeline source. Once ready is true and
 * pendingEffects is set, refresh turns the pending serialized effects into timeline items, adds
 * them to the track manager and emits a one-shot event. Both fields are plain public fields, so
 * refresh must be called after they change for anything to happen.
 */
package app.editor6;

import androidx.lifecycle.LambdaObserver;

import undo.EffectStack;
import app.handlers.CallbackDispatcher;
import app.stories.ConsumableValue;

import com.fenriro.sdk.veui.data.session.SerializableEffect;
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect;

import effects2.TimelineEffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import kotlin.Unit;

public final class TimelineMediator extends androidx.lifecycle.MediatorLiveData {
    public final EditorV1ViewModel owner;
    public boolean ready;
    public ArrayList pendingEffects;

    public TimelineMediator(EditorV1ViewModel editorV1ViewModel) {
        this.owner = editorV1ViewModel;
        androidx.lifecycle.LiveData timelineSource = editorV1ViewModel.editorSession.timelineSource;
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 3);
        // Timeline updates reach this mediator through a CallbackDispatcher wrapped in an
        // observer.
        addSource(timelineSource, new LambdaObserver(14, callbackDispatcher));
    }

    public final void refresh() {
        ArrayList arrayList = this.pendingEffects;
        // Does nothing until both conditions hold; with an empty pending list it still emits the
        // event, adding nothing.
        if (this.ready && arrayList != null) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            EditorV1ViewModel editorV1ViewModel;
            while (true) {
                boolean hasNext = it.hasNext();
                editorV1ViewModel = this.owner;
                if (!hasNext) {
                    break;
                }
                SerializableEffect serializableEffect = (SerializableEffect) it.next();
                serializableEffect.getClass();
                // Every pending effect is cast to a timed effect, so a non-timed one throws
                // ClassCastException; effects that build to null are dropped.
                TimelineEffect buildTimelineItem = EditorV1ViewModel.buildTimelineItem(editorV1ViewModel, (SerializableTimedEffect) serializableEffect);
                if (buildTimelineItem != null) {
                    arrayList2.add(buildTimelineItem);
                }
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                TimelineEffect timelineEffect = (TimelineEffect) it2.next();
                // Built effects whose type matches the pending auto-cut stack's type are also
                // pushed onto that stack, in list order.
                EffectStack effectStack = editorV1ViewModel.pendingAutoCut;
                if (effectStack != null) {
                    com.fenriro.sdk.core.effects.PlacedEffect effect = timelineEffect.effect;
                    if (effect.getType() == effectStack.effectType) {
                        ((Stack) effectStack.elements).push(effect);
                    }
                }
            }
            // Effects go to the track manager after the stack pushes; setValue on LiveData must
            // run on the main thread.
            editorV1ViewModel.trackManager.addEffects(arrayList2);
            // Observers get one ConsumableValue per refresh that actually runs.
            setValue(new ConsumableValue(Unit.INSTANCE));
            return;
        }
    }
}
