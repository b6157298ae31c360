package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for Firebase common's executors registrar (not served), under its shrunk field name: c is the
 * lazily created scheduler that CompositeDispatcher's kind 12 component hands out as a
 * ScheduledExecutorService. Nothing in the project creates CompositeDispatcher(12).
 */
public final class ExecutorsRegistrar {
    public static final Scheduler c = new Scheduler();

    private ExecutorsRegistrar() {
    }

    /** Creates its single-thread scheduler on the first get and hands the same one out after. */
    public static final class Scheduler {
        private ScheduledExecutorService executor;

        public synchronized ScheduledExecutorService get() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            return executor;
        }
    }
}
