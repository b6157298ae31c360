package player.core;

import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;

/**
 * One session of PlaybackSessionTracker: its pooled id, its window, and the window sequence number
 * it belongs to (-1 while unknown). An ad session keeps its ad period in `adMediaPeriodId`; a
 * content session leaves it null. `created` and `active` are set by the tracker, once each.
 */
public final class PlaybackSession {
    public final PlaybackSessionTracker tracker;
    public final String sessionId;
    public final int windowIndex;
    public long windowSequenceNumber;
    public final MediaPeriodId adMediaPeriodId;
    public boolean created;
    public boolean active;

    public PlaybackSession(PlaybackSessionTracker tracker, String sessionId, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.tracker = tracker;
        this.sessionId = sessionId;
        this.windowIndex = windowIndex;
        this.windowSequenceNumber = mediaPeriodId == null ? -1 : mediaPeriodId.windowSequenceNumber;
        this.adMediaPeriodId = mediaPeriodId != null && mediaPeriodId.isAd() ? mediaPeriodId : null;
    }
}
