package app.sync;

/**
 * Stand-in for a library's refresher, which app.dispatch.TaskDispatcher kind 28 runs when its post comes due.
 * Nothing in the project creates that kind.
 */
public interface Refresher {
    void refresh();

    /** Runs the refresher's refresh. */
    static void refresh(Refresher refresher) {
        refresher.refresh();
    }
}
