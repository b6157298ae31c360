/*
 * A playlist segment that adds a label and an immutable list of parts to BaseSegment. The short
 * constructor fills in defaults for everything except the id, offsets, encryption key and title.
 */
package app.hls;

import com.google.common.collect.ImmutableList;

import java.util.List;

@SuppressWarnings("all")
public final class PartialSegment extends BaseSegment {
    public final ImmutableList parts;
    public final String label;
    /**
     * The part list is copied into an immutable list and stored as parts.
     */
    public PartialSegment(String id, PartialSegment parent, String label, long durationUs, int sequenceNumber, long startTimeUs, com.google.android.exoplayer2.drm.DrmInitData drmInitData, String encryptionKey, String title, long startOffsetUs, long endOffsetUs, boolean isGap, List parts) {
        super(id, parent, durationUs, sequenceNumber, startTimeUs, drmInitData, encryptionKey, title, startOffsetUs, endOffsetUs, isGap);
        this.label = label;
        this.parts = ImmutableList.copyOf(parts);
    }
    /**
     * Defaults: no parent, empty label, zero duration, sequence number -1, the marker start time
     * -9223372036854775807, no DRM data, not a gap and no parts.
     */
    public PartialSegment(String id, long startOffsetUs, long endOffsetUs, String encryptionKey, String title) {
        this(id, null, "", 0L, -1, -9223372036854775807L, null, encryptionKey, title, startOffsetUs, endOffsetUs, false, ImmutableList.of());
    }
}
