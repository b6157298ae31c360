package effects3;

/**
 * A tone track of the effect editor's timeline (app.timeline.EditorSession.getToneTracks), as ChannelHandler kind 17's
 * setMuted rewrites it: its revision, which a mute bumps so that the track is taken again.
 */
public final class ToneTrack {
    public final int revision;

    public ToneTrack(int revision) {
        this.revision = revision;
    }

    /**
     * A copy with the values given where [mask]'s bit is clear (the data-class copy with defaults): of the values that
     * setMuted passes, only the revision (bit 3) replaces the track's own.
     */
    public static ToneTrack copy(ToneTrack track, long startMs, long endMs, int revision, Object uri, long offsetMs,
                                 boolean muted, int mask) {
        return new ToneTrack((mask & 8) != 0 ? track.revision : revision);
    }
}
