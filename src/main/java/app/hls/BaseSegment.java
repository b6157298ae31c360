/*
 * Immutable base for playlist segments, holding identity, timing, encryption, title, offset and
 * gap fields set once by the constructor. compareTo compares a segment against a boxed Long time
 * rather than against another segment, returning the sign of startTimeUs minus that time.
 */
package app.hls;

@SuppressWarnings("all")
public abstract class BaseSegment implements Comparable {
    public final String id;
    /**
     * Null for segments built by PartialSegment's short constructor, which passes no parent.
     */
    public final PartialSegment parent;
    public final long durationUs;
    public final int sequenceNumber;
    public final long startTimeUs;
    public final com.google.android.exoplayer2.drm.DrmInitData drmInitData;
    public final String encryptionKey;
    public final String title;
    public final long startOffsetUs;
    public final long endOffsetUs;
    public final boolean isGap;
    public BaseSegment(String id, PartialSegment parent, long durationUs, int sequenceNumber, long startTimeUs, com.google.android.exoplayer2.drm.DrmInitData drmInitData, String encryptionKey, String title, long startOffsetUs, long endOffsetUs, boolean isGap) {
        this.id = id;
        this.parent = parent;
        this.durationUs = durationUs;
        this.sequenceNumber = sequenceNumber;
        this.startTimeUs = startTimeUs;
        this.drmInitData = drmInitData;
        this.encryptionKey = encryptionKey;
        this.title = title;
        this.startOffsetUs = startOffsetUs;
        this.endOffsetUs = endOffsetUs;
        this.isGap = isGap;
    }
    // Compares the start time of this segment with the given time.
    public final int compareTo(Object other) {
        // The argument must be a Long: another segment here throws ClassCastException, and null
        // throws NullPointerException when it is unboxed.
        Long time = (Long) other;
        long startTimeUs = this.startTimeUs;
        long longValue = time.longValue();
        if (startTimeUs > longValue) {
            return 1;
        }
        // Example: startTimeUs 5_000_000 against 3_000_000 gives 1 on the line above, against
        // 8_000_000 gives -1, and an equal time gives 0.
        return startTimeUs < longValue ? -1 : 0;
    }
}
