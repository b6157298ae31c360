/*
 * Keeps one ThumbHandler per name, built from a new ThumbCollectorThread the first time a name is
 * asked for and reused afterwards. Releasing a task runs its pending action once, clears it,
 * cancels collection and shuts the handler down. removeTask and clearAll release each task before
 * dropping its map entry.
 */
package app.editor9;

import android.os.Handler;

import app.editor.ThunkDispatcher;

import com.fenriro.sdk.ve.thumbs.ThumbHandler;
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread;
import com.fenriro.sdk.ve.thumbs.EventHandler;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class ThumbnailCache {
    /**
     * Insertion-ordered, so clearAll releases tasks in the order their names were first obtained.
     */
    public final LinkedHashMap<String, ThumbHandler> thumbTasks = new LinkedHashMap<>();

    public static void releaseTask(ThumbHandler task) {
        task.getClass();

        Thread thread = (ThumbCollectorThread) task.getOwner();
        if (thread != null) {
            thread.getName();
        }
        task.logThreadName();

        Function0 action = task.pendingAction;
        if (action != null) {
            action.invoke();
        }

        // Cleared after running, so a second release of the same task does not run the action
        // again.
        task.pendingAction = null;
        task.cancelCollect();
        task.shutdown();
    }

    public final void clearAll() {
        LinkedHashMap<String, ThumbHandler> map = this.thumbTasks;
        Collection<ThumbHandler> values = map.values();
        for (ThumbHandler value : values) {
            releaseTask(value);
        }
        // Cleared only after the loop, because removing entries while iterating values() would
        // throw ConcurrentModificationException.
        map.clear();
    }

    public final ThumbHandler obtainTask(String name, EventHandler looper, ThunkDispatcher pendingAction) {
        looper.getClass();
        LinkedHashMap<String, ThumbHandler> map = this.thumbTasks;
        ThumbHandler task = map.get(name);
        if (task == null) {
            Handler handler = new ThumbCollectorThread(name).getHandler();
            handler.getClass();
            ThumbHandler safeLoop = (ThumbHandler) handler;
            map.put(name, safeLoop);
            task = safeLoop;
        }

        // Runs for new and reused tasks alike, so the latest caller's looper and action replace
        // earlier ones; a replaced action is not invoked.
        task.setWorkerHandler(looper);
        task.pendingAction = pendingAction;

        return task;
    }

    public final void removeTask(String name) {
        LinkedHashMap<String, ThumbHandler> map = this.thumbTasks;
        ThumbHandler existing = map.get(name);
        if (existing != null) {
            releaseTask(existing);
        }

        ThumbHandler removed = map.remove(name);
    }

    /** The editor view model's name for removeTask: clearing the session drops the cover's thumbs task ("CoverVM"). */
    public final void remove(String name) {
        removeTask(name);
    }

    /** The cover's thumbnail picker's name for obtainTask (its view model's dispatchers, the "CoverVM" task). */
    public final ThumbHandler createThumbHandler(String name, EventHandler looper, ThunkDispatcher pendingAction) {
        return obtainTask(name, looper, pendingAction);
    }
}
