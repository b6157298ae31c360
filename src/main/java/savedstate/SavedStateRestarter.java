/*
 * Ties a saved-state registry owner to a dispatcher: attach runs the dispatcher once, while the
 * owner's lifecycle is still INITIALIZED, and then tracks start and stop events in the offer flag.
 * The running flag guards against a second attach. The second constructor fills every field
 * directly from plain values, without any lifecycle checks.
 */
package savedstate;


import app.editor.ThunkDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import androidx.savedstate.SavedStateRegistryOwner;

import app.camera.ar.PipHelper;

import app.firebase.ModelHandler;

import java.util.LinkedHashMap;

import androidx.lifecycle.LifecycleEventObserver;

public final class SavedStateRestarter {
    public final Object scope;
    public final Object consumer;
    public final Object primary;
    public final Object gate;
    public boolean offer;
    public boolean running;
    public boolean permit;
    public Object extra;

    public SavedStateRestarter(SavedStateRegistryOwner owner, ThunkDispatcher consumer) {
        this.scope = owner;
        this.consumer = consumer;
        this.primary = new PipHelper();
        this.gate = new LinkedHashMap<>();
        this.offer = true;
    }

    /**
     * Attaches once while the owner is still in its initialization stage.
     */
    public void attach() {
        LifecycleOwner owner = (SavedStateRegistryOwner) this.scope;
        // Casting the lifecycle to LifecycleRegistry means any other Lifecycle implementation
        // throws ClassCastException here.
        if (((LifecycleRegistry) owner.getLifecycle()).getCurrentState() == Lifecycle.State.INITIALIZED) {
            if (!this.running) {
                ((ThunkDispatcher) this.consumer).invoke();
                // offer becomes true on ON_START and false on ON_STOP, and other events leave it
                // unchanged; the first constructor starts it as true.
                owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> { if (event == Lifecycle.Event.ON_START) this.offer = true; else if (event == Lifecycle.Event.ON_STOP) this.offer = false; });
                this.running = true;
                return;
            }
            ModelHandler.throwIllegalState("SavedStateRegistry was already attached.");
            return;
        }
        // Calling attach after the owner has moved past INITIALIZED is rejected through
        // throwIllegalState, even if it was never attached.
        ModelHandler.throwIllegalState("Restarter must be created only during owner's initialization stage");
    }

    public SavedStateRestarter(String scope, String consumer, String primary, Object gate, boolean running, boolean permit, boolean offer, Integer extra) {
        this.scope = scope;
        this.consumer = consumer;
        this.primary = primary;
        this.gate = gate;
        this.running = running;
        this.permit = permit;
        this.offer = offer;
        this.extra = extra;
    }
}
