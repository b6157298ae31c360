package camera;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * A callback that hands its calls to target; kind tells which of its owner's callbacks it is (the
 * camera fragment's gesture callback, an editor's action or drag callback, a view model's load
 * callback...). Made from a kind alone (kind 4), it is the lock of a decoded surface frame: its
 * target is a Semaphore with no permit until the frame's reader releases it.
 */
public final class CompositeCallback {
    public final Object target;
    public final int kind;

    public CompositeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public CompositeCallback(int kind) {
        this(new Semaphore(0), kind);
    }

    /**
     * Runs each callback of the list, in its order.
     */
    public static void runAll(List<?> callbacks) {
        for (Object callback : callbacks) {
            ((Runnable) callback).run();
        }
    }
}
