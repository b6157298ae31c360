package app.process;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Stand-in for the process lifecycle owner's counters, which lifecycle-process keeps private: the registry
 * (y), the resumed (u) and started (c) activity counts, and whether ON_PAUSE (v) and ON_STOP (w) were sent.
 * app.dispatch.TaskDispatcher kind 9 (its delayed pause/stop) reads and sets them; nothing in the project creates
 * that kind.
 */
public abstract class ProcessLifecycleCounters {
    public LifecycleRegistry y;
    public int u;
    public int c;
    public boolean v;
    public boolean w;
}
