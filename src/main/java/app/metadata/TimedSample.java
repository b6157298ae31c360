package app.metadata;

import n2.d_2;

@SuppressWarnings("all")
public final class TimedSample extends d_2 {
    /**
     * Starts at zero until a caller sets it.
     */
    public long timeUs;

    public TimedSample(int i) {
        super(i);
    }
}
