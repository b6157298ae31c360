/*
 * Groups ExoPlayer analytics events into playback sessions keyed by generated ids, and reports
 * newly active sessions to a MediaMetricsListener. getOrCreateSession matches an event's window
 * index and media period id against the sessions map, creating a session when none matches.
 * refreshActiveSession and updateActiveSession move activeSessionId forward. onSessionCompleted
 * saves the finished window sequence number in sequenceNumber, so periods older than that are
 * ignored later. listener must be set before updateActiveSession runs, or its null check throws.
 */
package player.core;

import com.google.common.base.Supplier;

import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;

import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Timeline.Window;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.android.exoplayer2.analytics.MediaMetricsListener;
import com.google.android.exoplayer2.util.Util;

public final class PlaybackSessionTracker {
    /**
     * Supplies the id for each new session, which also becomes its key in sessions.
     */
    public static final Supplier<String> idPool = DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR;
    public static final Random random = new Random();
    /**
     * Key of the active session in sessions, or null when none is active.
     */
    public String activeSessionId;
    public MediaMetricsListener listener;
    public final HashMap sessions = new HashMap();
    public final Window window = new Window();
    public final Period period = new Period();
    public Timeline timeline = Timeline.EMPTY;
    /**
     * Window sequence number of the last completed session, -1 at start. The minimum accepted
     * sequence is this plus one, so 0 at start.
     */
    public long sequenceNumber = -1;

    /**
     * Scans all sessions for a match, prefers one whose sequence is still unknown (-1), otherwise
     * takes the lowest sequence, and creates a session if nothing matches.
     */
    public final PlaybackSession getOrCreateSession(int windowIndex, MediaPeriodId mediaPeriodId) {
        long j;
        PlaybackSession playbackSession = null;
        long j2 = Long.MAX_VALUE;
        for (PlaybackSession playbackSession2 : (Collection<PlaybackSession>) this.sessions.values()) {
            long sessionSequence = playbackSession2.windowSequenceNumber;
            MediaPeriodId mediaPeriodId2 = playbackSession2.adMediaPeriodId;
            // A session with unknown sequence in the same window adopts the period's sequence once
            // it reaches the threshold. The threshold is the active session's sequence, or
            // sequenceNumber + 1 when that is unknown. With sequenceNumber 4 and no active session
            // the threshold is 5, so period sequence 5 is adopted and 3 is not.
            if (sessionSequence == -1 && windowIndex == playbackSession2.windowIndex && mediaPeriodId != null) {
                long periodSequence = mediaPeriodId.windowSequenceNumber;
                PlaybackSessionTracker playbackSessionTracker = playbackSession2.tracker;
                PlaybackSession playbackSession3 = (PlaybackSession) playbackSessionTracker.sessions.get(playbackSessionTracker.activeSessionId);
                if (playbackSession3 == null || (j = playbackSession3.windowSequenceNumber) == -1) {
                    j = playbackSessionTracker.sequenceNumber + 1;
                }
                if (periodSequence >= j) {
                    playbackSession2.windowSequenceNumber = periodSequence;
                }
            }
            // With a known period sequence, a content session needs a non-ad period with the same
            // sequence, and an ad session needs the same sequence, ad group and ad index.
            // Otherwise sessions match by window index alone.
            if ((mediaPeriodId != null && (j = mediaPeriodId.windowSequenceNumber) != -1) ? mediaPeriodId2 == null ? !mediaPeriodId.isAd() && j == playbackSession2.windowSequenceNumber : j == mediaPeriodId2.windowSequenceNumber && mediaPeriodId.adGroupIndex == mediaPeriodId2.adGroupIndex && mediaPeriodId.adIndexInAdGroup == mediaPeriodId2.adIndexInAdGroup : windowIndex == playbackSession2.windowIndex) {
                long j5 = playbackSession2.windowSequenceNumber;
                if (j5 == -1 || j5 < j2) {
                    playbackSession = playbackSession2;
                    j2 = j5;
                } else if (j5 == j2) {
                    // On equal sequences, a later candidate replaces the pick only when both are
                    // ad sessions.
                    if (playbackSession.adMediaPeriodId != null && mediaPeriodId2 != null) {
                        playbackSession = playbackSession2;
                    }
                }
            }
        }
        if (playbackSession != null) {
            return playbackSession;
        }
        String sessionId = idPool.get();
        PlaybackSession playbackSession4 = new PlaybackSession(this, sessionId, windowIndex, mediaPeriodId);
        this.sessions.put(sessionId, playbackSession4);
        return playbackSession4;
    }

    /**
     * Maps the period uid to its window through the timeline under the lock, and may create a
     * session as a side effect.
     */
    public final String resolveSessionId(Timeline timeline, MediaPeriodId mediaPeriodId) {
        PlaybackSession orCreateSession;
        synchronized (this) {
            orCreateSession = getOrCreateSession(timeline.getPeriodByUid(mediaPeriodId.periodUid, this.period).windowIndex, mediaPeriodId);
        }
        return orCreateSession.sessionId;
    }

    public final void refreshActiveSession(EventTime playbackEvent) {
        Timeline timeline = playbackEvent.timeline;
        int windowIndex = playbackEvent.windowIndex;
        MediaPeriodId mediaPeriodId = playbackEvent.mediaPeriodId;
        // An empty timeline ends the active session instead of picking a new one.
        if (timeline.isEmpty()) {
            String activeId = this.activeSessionId;
            if (activeId != null) {
                onSessionCompleted((PlaybackSession) this.sessions.get(activeId));
                return;
            }
            return;
        }
        // Remembers the previously active session before activeSessionId moves.
        PlaybackSession playbackSession2 = (PlaybackSession) this.sessions.get(this.activeSessionId);
        this.activeSessionId = getOrCreateSession(windowIndex, mediaPeriodId).sessionId;
        updateActiveSession(playbackEvent);
        if (mediaPeriodId != null) {
            long sequence = mediaPeriodId.windowSequenceNumber;
            if (mediaPeriodId.isAd()) {
                // Returns early when the previous active session was this same ad, with the same
                // sequence, group and index.
                if (playbackSession2 != null && playbackSession2.windowSequenceNumber == sequence) {
                    MediaPeriodId mediaPeriodId2 = playbackSession2.adMediaPeriodId;
                    if (mediaPeriodId2 != null && mediaPeriodId2.adGroupIndex == mediaPeriodId.adGroupIndex && mediaPeriodId2.adIndexInAdGroup == mediaPeriodId.adIndexInAdGroup) {
                        return;
                    }
                }
                // Ensures a content session exists for the ad's window sequence.
                getOrCreateSession(windowIndex, new MediaPeriodId(mediaPeriodId.periodUid, sequence));
                this.listener.getClass();
            }
        }
    }

    public final void onSessionCompleted(PlaybackSession playbackSession) {
        long sequence = playbackSession.windowSequenceNumber;
        // The sequence is recorded only when it is known and the session was marked created. The
        // session stays in the map.
        if (sequence != -1 && playbackSession.created) {
            this.sequenceNumber = sequence;
        }
        this.activeSessionId = null;
    }

    public final synchronized void updateActiveSession(EventTime playbackEvent) {
        long j;
        this.listener.getClass();
        if (playbackEvent.timeline.isEmpty()) {
            return;
        }
        MediaPeriodId mediaPeriodId3 = playbackEvent.mediaPeriodId;
        if (mediaPeriodId3 != null) {
            long j2 = mediaPeriodId3.windowSequenceNumber;
            // Ignores events whose period sequence is below the threshold. With sequenceNumber 4
            // and no active session, a period with sequence 3 returns here.
            if (j2 != -1) {
                PlaybackSession playbackSession = (PlaybackSession) this.sessions.get(this.activeSessionId);
                if (playbackSession == null || (j = playbackSession.windowSequenceNumber) == -1) {
                    j = this.sequenceNumber + 1;
                }
                if (j2 < j) {
                    return;
                }
            }
            PlaybackSession playbackSession2 = (PlaybackSession) this.sessions.get(this.activeSessionId);
            // Ignores events from another window while the active session's sequence is still
            // unknown.
            if (playbackSession2 != null && playbackSession2.windowSequenceNumber == -1 && playbackSession2.windowIndex != playbackEvent.windowIndex) {
                return;
            }
        }
        PlaybackSession orCreateSession = getOrCreateSession(playbackEvent.windowIndex, playbackEvent.mediaPeriodId);
        if (this.activeSessionId == null) {
            this.activeSessionId = orCreateSession.sessionId;
        }
        MediaPeriodId mediaPeriodId4 = playbackEvent.mediaPeriodId;
        if (mediaPeriodId4 != null && mediaPeriodId4.isAd()) {
            MediaPeriodId mediaPeriodId5 = playbackEvent.mediaPeriodId;
            // For ad periods, also ensures a session for the content period that precedes this ad
            // group.
            PlaybackSession orCreateSession2 = getOrCreateSession(playbackEvent.windowIndex, new MediaPeriodId(mediaPeriodId5.periodUid, mediaPeriodId5.windowSequenceNumber, mediaPeriodId5.adGroupIndex));
            if (!orCreateSession2.created) {
                orCreateSession2.created = true;
                playbackEvent.timeline.getPeriodByUid(playbackEvent.mediaPeriodId.periodUid, this.period);
                this.period.getAdGroupTimeUs(playbackEvent.mediaPeriodId.adGroupIndex);
                Math.max(0L, Util.usToMs(0L) + Util.usToMs(this.period.positionInWindowUs));
                this.listener.getClass();
            }
        }
        // created flips once per session, so the listener check happens on first sight only.
        if (!orCreateSession.created) {
            orCreateSession.created = true;
            this.listener.getClass();
        }
        // active is set once, and only for the active session. onSessionActive is reported only
        // when the event's period is not an ad.
        if (orCreateSession.sessionId.equals(this.activeSessionId) && !orCreateSession.active) {
            orCreateSession.active = true;
            MediaMetricsListener metricsReporter = this.listener;
            String sessionId = orCreateSession.sessionId;
            metricsReporter.getClass();
            MediaPeriodId mediaPeriodId6 = playbackEvent.mediaPeriodId;
            if (mediaPeriodId6 == null || !mediaPeriodId6.isAd()) {
                metricsReporter.onSessionActive(playbackEvent, sessionId);
            }
        }
    }
}
