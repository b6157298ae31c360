package app.editor9;

import android.os.Handler;

import app.editor.ThunkDispatcher;

import com.fenriro.sdk.ve.thumbs.h_2;
import com.fenriro.sdk.ve.thumbs.k_2;
import com.fenriro.sdk.ve.thumbs.r_2;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Keeps at most one h_2 per name. It is created on the first request and reused after that, so
 * each name maps to a single handler.
 */
public final class ThumbnailCache {
    public final LinkedHashMap<String, h_2> thumbTasks = new LinkedHashMap<>();

    /**
     * Order matters: e() runs first, then the pending action u runs once and is cleared, and only
     * after that come l() and k(). Because u is nulled, the same action cannot fire twice.
     */
    public static void releaseTask(h_2 task) {
        task.getClass();

        Thread thread = (k_2) task.d();
        if (thread != null) {
            thread.getName();
        }
        task.e();

        Function0 action = task.u;
        if (action != null) {
            action.invoke();
        }

        task.u = null;
        task.l();
        task.k();
    }

    public final void clearAll() {
        LinkedHashMap<String, h_2> map = this.thumbTasks;
        Collection<h_2> values = map.values();
        for (h_2 value : values) {
            releaseTask(value);
        }
        // The map is cleared only after every value has been released, never while iterating over
        // it.
        map.clear();
    }

    public final h_2 obtainTask(String name, r_2 looper, ThunkDispatcher pendingAction) {
        looper.getClass();
        LinkedHashMap<String, h_2> map = this.thumbTasks;
        h_2 task = map.get(name);
        if (task == null) {
            Handler handler = new k_2(name).m();
            handler.getClass();
            h_2 safeLoop = (h_2) handler;
            map.put(name, safeLoop);
            task = safeLoop;
        }

        // A reused task is rebound on every call. Any earlier pendingAction is replaced without
        // being invoked.
        task.m(looper);
        task.u = pendingAction;

        return task;
    }

    public final void removeTask(String name) {
        LinkedHashMap<String, h_2> map = this.thumbTasks;
        h_2 existing = map.get(name);
        if (existing != null) {
            releaseTask(existing);
        }

        // Removing a name that is absent is a no-op.
        h_2 removed = map.remove(name);
    }
}
