package app.hls;

import ej.i0_2;
import ej.y0_2;

import java.util.List;

@SuppressWarnings("all")
public final class PartialSegment extends BaseSegment {
    public final i0_2 parts;
    public final String label;
    /**
     * The part list is passed through i0_2.l and stored as parts.
     */
    public PartialSegment(String id, PartialSegment parent, String label, long durationUs, int sequenceNumber, long startTimeUs, h2.m_2 drmInitData, String encryptionKey, String title, long startOffsetUs, long endOffsetUs, boolean isGap, List parts) {
        super(id, parent, durationUs, sequenceNumber, startTimeUs, drmInitData, encryptionKey, title, startOffsetUs, endOffsetUs, isGap);
        this.label = label;
        this.parts = i0_2.l(parts);
    }
    /**
     * Builds a segment with no parent, an empty label, zero duration, sequence number -1, start
     * time -9223372036854775807, no DRM data, no gap flag and no parts.
     */
    public PartialSegment(String id, long startOffsetUs, long endOffsetUs, String encryptionKey, String title) {
        this(id, null, "", 0L, -1, -9223372036854775807L, null, encryptionKey, title, startOffsetUs, endOffsetUs, false, y0_2.x);
    }
}
