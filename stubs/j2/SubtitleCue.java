package j2;

/**
 * Stand-in for a media library's value under a shrunk name, of which CompositeDispatcher's apply kind 26 reads
 * payload. Nothing in the project creates CompositeDispatcher(26).
 */
public final class SubtitleCue {
    public final Object payload;

    public SubtitleCue(Object payload) {
        this.payload = payload;
    }
}
