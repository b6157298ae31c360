package app.stories;

// CountdownTask.run's read of v0.s0_2.a before the label's layout-direction check, as the first commit wrote it, moved
// here verbatim: the trace of an inlined ViewCompat.getLayoutDirection(), a read of core's ViewCompat view-animator
// map (its private sViewPropertyAnimatorMap) under a shrunk name that exists nowhere; the value went nowhere.
// CountdownTask reads the view's own getLayoutDirection(). This file stays out of the build (README, not-compiled.txt).

import java.util.WeakHashMap;

import v0.s0_2;

final class CountdownTaskLibraryRoles {
public final class CountdownTask extends TimerTask {
    @Override
    public void run() {
            Long secondsLeft = (this.durationMs + (long) 1000 - this.countdownView.elapsedTicks) / 1000L;
            WeakHashMap viewMap = s0_2.a;
            CountdownView view = this.countdownView;
    }
}
}
