package app.photo.ui;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.dispatch.DispatchingListener;
import app.frameoutput.FrameOutput;
import app.player2.EffectPlayerHost;

import android.util.Log;

import app.storage.PhotoEffectStorage;

import com.fenriro.sdk.effect_player.Effect;

import player.core.DispatchTask;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Runs JavaScript commands on the current effect and exports frames through the effect player.
 */
public final class PhotoPlayerManager {
    public static final List blushCommands;
    public static final List resetCommands;
    /** The load job's events: the effect already held is used again, and the photo input is set. */
    public static final String EVENT_EFFECT_REUSED = "effectReused";
    public static final String EVENT_INPUT_SET = "inputSet";
    /**
     * Stays null until assigned; until then executeJs only logs commands.
     */
    public Effect effect;
    public final MutableStateFlow<FrameState> stateFlow;
    public final DispatchingListener frameCallback;
    public final PhotoEffectStorage lifecycle;
    public final EffectPlayerHost player;

    public PhotoPlayerManager(EffectPlayerHost player, PhotoEffectStorage lifecycle) {
        this.player = player;
        this.lifecycle = lifecycle;
        // The initial state has no faces, because mask 3 has bit 2 set.
        this.stateFlow = StateFlowKt.MutableStateFlow(new FrameState(0, 3));
        this.frameCallback = new DispatchingListener(this, 22);
    }

    /** Where the photo effects are read from: the storage helper that the player was made with. */
    public final PhotoEffectStorage getEffectSources() {
        return this.lifecycle;
    }

    /** The transform tool's name for the effect player that renders and exports the photo. */
    public final EffectPlayerHost getEngine() {
        return this.player;
    }

    public final void executeJs(String js) {
        // The log line comes before the null check, so commands that are dropped still appear in
        // the log.
        Log.d("PhotoPlayerManager", "Execute = [" + js + "]");
        Effect effect = this.effect;
        if (effect != null) {
            effect.evalJs(js, null);
        }
    }

    /** The JS bridge's name for executeJs (the photo editor's reset sends its calls through it). */
    public final void evaluate(String js) {
        executeJs(js);
    }

    /** Logs a step of the photo load (EVENT_*), as the load job logs its other steps. */
    public final void notifyEffect(String event) {
        Log.d("PhotoPlayerManager", event + ": EffectPlayer = " + this.player.effectPlayer + ", effect = " + this.effect);
    }

    public final void executeAll(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Commands run in list order; an element that isn't a String throws
            // ClassCastException.
            executeJs((String) it.next());
        }
    }

    /** Switches to manual rendering, renders one frame for the output, then restores mode 1. */
    public final void export(FrameOutput frameOutput) {
        Log.d("PhotoPlayerManager", "export");
        EffectPlayerHost effectPlayerHost = this.player;
        // Keep this order: manual mode, the first output task, one manual render, mode 1 restored,
        // then the second task.
        effectPlayerHost.setRenderMode(2);
        effectPlayerHost.runOnRenderThread(new DispatchTask(23, effectPlayerHost, frameOutput));
        effectPlayerHost.renderManually();
        effectPlayerHost.setRenderMode(1);
        effectPlayerHost.runOnRenderThread(new DispatchTask(24, effectPlayerHost, frameOutput));
    }

    static {
        // Both blush commands are sent in order whenever this list is executed.
        blushCommands = CollectionsKt.listOf("Makeup.blushes('')", "Makeup.blushes('0. 0. 0. 0.')");
        // Run in this order by executeAll; each is skipped while no effect is set.
        resetCommands = CollectionsKt.listOf(
                "setState({})",
                "Background.clear()",
                "Foreground.disable()",
                "Neurofilters.clear()");
    }
}
