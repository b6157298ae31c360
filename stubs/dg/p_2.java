package dg;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** Stand-in for a library's executor wrapper under a shrunk name (app.media.MediaSupport's get() makes one over a single-thread executor): hands each task to that executor. */
public final class p_2 implements Executor {
    public final ExecutorService executor;

    public p_2(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
