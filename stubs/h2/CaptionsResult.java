package h2;

/**
 * Stand-in for a library value under a shrunk name, of which CompositeDispatcher's apply kind 11 reads value
 * (the track-list transform of ModelHandler's kind 10, moved out of the build, maps each item through it).
 */
public final class CaptionsResult {
    public final Object value;

    public CaptionsResult(Object value) {
        this.value = value;
    }
}
