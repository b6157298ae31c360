package recording;

import java.util.concurrent.CountDownLatch;

/**
 * Asks a worker thread to stop, and lets the asking thread wait on the latch until it has.
 */
public final class CountDownRequest {
    public final CountDownLatch latch;

    public CountDownRequest(CountDownLatch latch) {
        this.latch = latch;
    }
}
