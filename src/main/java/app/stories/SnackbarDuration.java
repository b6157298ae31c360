package app.stories;

/**
 * How long a click throttle waits before it lets the next click through: SHORT for views tapped in
 * quick succession (the timeline's clips and transitions), NORMAL for the rest.
 */
public enum SnackbarDuration {
    SHORT(300L),
    NORMAL(500L);

    public final long durationMillis;

    SnackbarDuration(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
