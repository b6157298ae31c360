/*
 * Immutable media playlist. The constructor copies the segment, trailing part, variable and
 * preload hint inputs into Guava immutable collections. It then derives the total duration from
 * the last trailing part, or else from the last segment, and clamps any requested start offset
 * into that duration. A negative request counts back from the end, and only a non-negative request
 * is marked precise. copy ignores its stream keys and returns the same instance.
 */
package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist.Part;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist.ServerControl;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class MediaPlaylist extends Playlist {
    public final int version;
    public final com.google.android.exoplayer2.drm.DrmInitData protectionSchemes;
    public final ImmutableList segments;
    public final ImmutableList trailingParts;
    public final long startTimeUs;
    public final boolean hasIndependentSegments;
    public final boolean hasEndTag;
    public final int discontinuitySequence;
    public final long durationUs;
    public final long targetDurationUs;
    public final int mediaSequence;
    public final ServerControl serverControl;
    public final long partHoldBackUs;
    public final long holdBackUs;
    public final boolean hasProgramDateTime;
    public final boolean hasEndList;
    public final ImmutableMap variableDefinitions;
    public final ImmutableList preloadHints;
    public final long startOffsetUs;
    public final boolean isStartOffsetPrecise;
    public MediaPlaylist(int version, String baseUri, List tags, long requestedStartOffsetUs, boolean hasIndependentSegments, long startTimeUs, boolean hasEndTag, int discontinuitySequence, long targetDurationUs, int mediaSequence, long partHoldBackUs, long holdBackUs, boolean isLive, boolean hasProgramDateTime, boolean hasEndList, com.google.android.exoplayer2.drm.DrmInitData protectionSchemes, List segments, List trailingParts, ServerControl serverControl, Map variableDefinitions, List preloadHints) {
        super(baseUri, tags, isLive);
        long durationUs;
        long startOffsetUs;
        this.version = version;
        this.startTimeUs = startTimeUs;
        this.hasIndependentSegments = hasIndependentSegments;
        this.hasEndTag = hasEndTag;
        this.discontinuitySequence = discontinuitySequence;
        this.targetDurationUs = targetDurationUs;
        this.mediaSequence = mediaSequence;
        this.partHoldBackUs = partHoldBackUs;
        this.holdBackUs = holdBackUs;
        this.hasProgramDateTime = hasProgramDateTime;
        this.hasEndList = hasEndList;
        this.protectionSchemes = protectionSchemes;
        // Guava's copyOf rejects null elements with NullPointerException, so the input lists and
        // map must not contain nulls.
        this.segments = ImmutableList.copyOf(segments);
        this.trailingParts = ImmutableList.copyOf(trailingParts);
        this.variableDefinitions = ImmutableMap.copyOf(variableDefinitions);
        this.preloadHints = ImmutableList.copyOf(preloadHints);
        // The playlist ends with the last trailing part, else with the last segment.
        if (!trailingParts.isEmpty()) {
            Part lastPart = (Part) Iterables.getLast(trailingParts);
            // Example: a last part with relativeStartTimeUs 12_000_000 and durationUs 1_000_000
            // gives a duration of 13_000_000.
            durationUs = lastPart.relativeStartTimeUs + lastPart.durationUs;
        } else if (!segments.isEmpty()) {
            // The cast means every element of segments must be a PartialSegment, or the
            // constructor throws ClassCastException.
            BaseSegment baseSegment = (PartialSegment) Iterables.getLast(segments);
            durationUs = baseSegment.startTimeUs + baseSegment.durationUs;
        } else {
            // With no parts and no segments the duration is 0, so any requested offset below
            // clamps to 0.
            durationUs = 0;
        }
        this.durationUs = durationUs;
        // A negative start offset counts back from the end of the playlist.
        if (requestedStartOffsetUs != -9223372036854775807L) {
            // With a duration of 30_000_000: a request of 50_000_000 gives 30_000_000, a request
            // of -10_000_000 gives 20_000_000, and a request of -40_000_000 gives 0.
            startOffsetUs = requestedStartOffsetUs >= 0 ? Math.min(this.durationUs, requestedStartOffsetUs) : Math.max(0L, requestedStartOffsetUs + this.durationUs);
        } else {
            startOffsetUs = -9223372036854775807L;
        }
        this.startOffsetUs = startOffsetUs;
        // The marker value is negative, so an unrequested offset is also marked imprecise.
        this.isStartOffsetPrecise = requestedStartOffsetUs >= 0;
        this.serverControl = serverControl;
    }
    /**
     * Returns this playlist unchanged whatever stream keys are passed.
     */
    public final Object copy(List list) {
        return this;
    }
}
