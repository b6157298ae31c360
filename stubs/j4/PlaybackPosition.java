package j4;

/**
 * Stand-in for a media library's value under a shrunk name: a position in the library's time unit, which
 * CompositeDispatcher's apply kind 19 reads as it is and its default kind with the unset value
 * (Long.MIN_VALUE + 1, the library's C.TIME_UNSET) mapped to 0. Nothing in the project creates those kinds.
 */
public final class PlaybackPosition {
    public final long position;

    public PlaybackPosition(long position) {
        this.position = position;
    }
}
