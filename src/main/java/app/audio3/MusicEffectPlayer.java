/*
 * Keeps one MusicEffectTrack, each with its own ExoPlayer, for every music clip and drives them
 * all from one timeline position in milliseconds. prepare releases the current players and builds
 * new tracks at the stored speed. startFrom marks every track started and plays those whose clip
 * covers the position. updatePosition, fed with later positions, starts tracks when their clip
 * begins and pauses them for good once it ends. seekTo and stop pause every track, and restart
 * rewinds each one to its source start; all of these act only on tracks built by an earlier
 * prepare.
 */
package app.audio3;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.PlaybackParameters;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;

import com.google.android.exoplayer2.ExoPlayer;

import app.effects7.LazyAction;

import app.timeline2.ClipInfo;

import app.utils.CommonUtils;

public final class MusicEffectPlayer {

    /**
     * Holds the MusicEffectTrack items from the last prepare call, one per clip; every read casts
     * the elements back to MusicEffectTrack.
     */
    public final ArrayList effects;

    public final Context context;
    public final String tag;

    /**
     * Computes the log tag on first use and caches it; LazyThreadSafetyMode.NONE uses no locking.
     */
    public final Lazy logTag$delegate;

    /**
     * Playback speed applied to every track, starting at 1.0; it is kept so that tracks built by a
     * later prepare start at the same speed.
     */
    public float speed;

    public MusicEffectPlayer(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        this.speed = 1.0f;
        this.effects = new ArrayList();
        this.logTag$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyAction(this, 1));
    }

    /**
     * Text holding the current track count, which is appended to the lifecycle log lines.
     */
    public final String describeState() {
        return kotlin.collections.Outlined.prefixed(this.effects.size(), "count players = ");
    }

    public final String getLogTag() {
        return (String) this.logTag$delegate.getValue();
    }

    /**
     * Replaces all tracks with new ones for the given clips. Each old player is released before
     * the list is cleared, because the list holds the only reference to it here. Every element of
     * clips must be a ClipInfo or the cast throws, and an empty list leaves no tracks.
     */
    public final void prepare(ArrayList clips) {
        ArrayList arrayList = this.effects;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            MusicEffectTrack musicEffectTrack = (MusicEffectTrack) it.next();
            Log.d("MusicEffectPlayer", "release");
            musicEffectTrack.player.release();
        }
        arrayList.clear();

        String releaseLogTag = getLogTag();
        StringBuilder sb = new StringBuilder("release. ");
        sb.append(describeState());
        Log.d(releaseLogTag, sb.toString());

        Iterator<Object> clipIterator = clips.iterator();
        while (clipIterator.hasNext()) {
            ClipInfo effect = (ClipInfo) clipIterator.next();
            MusicEffectTrack track = new MusicEffectTrack(this.context, effect);
            // New tracks take the stored speed, so they match the existing ones after an earlier
            // setSpeed.
            float speed = this.speed;
            PlaybackParameters params = new PlaybackParameters(speed);
            track.player.setPlaybackParameters(params);
            arrayList.add(track);
        }

        String prepareLogTag = getLogTag();
        StringBuilder sb2 = new StringBuilder("prepare. ");
        sb2.append(describeState());
        Log.d(prepareLogTag, sb2.toString());
    }

    /**
     * Pauses every track, clears its finished flag and seeks it to the clip's start in the source.
     * started is left as it was, so updatePosition resumes only tracks that are still marked
     * started.
     */
    public final void restart() {
        String logTag = getLogTag();
        StringBuilder sb = new StringBuilder("restart. ");
        sb.append(describeState());
        Log.d(logTag, sb.toString());

        Iterator<MusicEffectTrack> it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = it.next();
            ExoPlayer player = track.player;

            Log.d("MusicEffectPlayer", "restart");
            player.setPlayWhenReady(false);
            track.finished = false;
            player.seekTo(track.effect.getStartOnSourceMs());
        }
    }

    /**
     * Moves every track to match a timeline position in ms without playing. A track whose clip
     * range covers the position, both ends included, seeks to the matching source offset and takes
     * the volume for that point. Other tracks keep their source position, and all tracks are
     * paused either way.
     */
    public final void seekTo(long position) {
        Iterator it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = (MusicEffectTrack) it.next();

            ExoPlayer player = track.player;
            ClipInfo clip = track.effect;
            long startOnTimelineMs = clip.getStartOnTimelineMs();
            long startOnTimelineMs1 = clip.getStartOnTimelineMs();
            long endOnTimelineMs = startOnTimelineMs1 + clip.getEffectDurationMs();
            LongProgression longProgression = new LongRange(startOnTimelineMs, endOnTimelineMs);
            long first = longProgression.getFirst();
            if (position <= longProgression.getLast() && first <= position) {

                // The share of the clip elapsed on the timeline maps to the same share of its
                // normal-speed length. Example: start 1000, duration 2000, normal-speed length
                // 4000 and position 1500 give 500 / 2000 * 4000 = 1000 ms past getStartOnSourceMs.
                // With duration 0 the range is a single point, 0.0 / 0.0 is NaN, and the cast to
                // long makes the offset 0.
                double offsetMs = (((double) (position - track.effect.getStartOnTimelineMs())) / ((double) track.effect.getEffectDurationMs())) * track.effect.getNormalSpeedEffectDurationMs();
                player.seekTo(track.effect.getStartOnSourceMs() + (long) offsetMs);
                // The timeline position is narrowed to int before the volume lookup.
                player.setVolume(CommonUtils.getVolumeAtFrame(track.effect, (int) position));

            }
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Stores the speed for future tracks and applies it at once to every existing player.
     */
    public final void setSpeed(float speed) {
        String logTag = getLogTag();
        StringBuilder sb = new StringBuilder("setSpeed = ");
        sb.append(speed);
        Log.d(logTag, sb.toString());

        this.speed = speed;
        Iterator it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = (MusicEffectTrack) it.next();
            PlaybackParameters params = new PlaybackParameters(speed);
            track.player.setPlaybackParameters(params);
        }
    }

    /**
     * Arms every track for playback from a timeline position. Before a clip's range, the track
     * stays unfinished and its source position is left alone, so updatePosition can start it
     * later. Inside the range, it seeks as in seekTo and plays at once. Past the range, it is
     * marked finished and the player is left untouched.
     */
    public final void startFrom(final long position) {
        String logTag = getLogTag();
        StringBuilder sb = new StringBuilder("start from = ");
        sb.append(position);
        Log.d(logTag, sb.toString());

        Iterator<MusicEffectTrack> it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = it.next();
            final ExoPlayer player = track.player;
            StringBuilder sb2 = new StringBuilder("start from = ");
            sb2.append(position);

            Log.d("MusicEffectPlayer", sb2.toString());
            // Set for every track, whichever case follows, so that updatePosition will handle it.
            track.started = true;
            ClipInfo clip = track.effect;
            long startOnTimelineMs = clip.getStartOnTimelineMs();
            long startOnTimelineMs1 = clip.getStartOnTimelineMs();
            long endOnTimelineMs = startOnTimelineMs1 + clip.getEffectDurationMs();

            LongProgression longProgression = new LongRange(startOnTimelineMs, endOnTimelineMs);

            if (position < longProgression.getFirst()) {
                track.finished = false;
            } else {
                long first = longProgression.getFirst();
                if (position <= longProgression.getLast() && first <= position) {
                    track.finished = false;

                    double offsetMs = (((double) (position - track.effect.getStartOnTimelineMs())) / ((double) track.effect.getEffectDurationMs())) * track.effect.getNormalSpeedEffectDurationMs();
                    player.seekTo(track.effect.getStartOnSourceMs() + (long) offsetMs);
                    player.setVolume(CommonUtils.getVolumeAtFrame(track.effect, (int) position));
                    player.setPlayWhenReady(true);

                } else if (position > longProgression.getLast()) {
                    // This branch is reached only when the position is past the range end, so the
                    // clip counts as already played.
                    track.finished = true;
                }
            }
            StringBuilder sb3 = new StringBuilder("start from = ");
            sb3.append(position);
            sb3.append(", isEffectPlayed = ");
            sb3.append(track.finished);
            Log.d("MusicEffectPlayer", sb3.toString());
        }
    }

    /**
     * Pauses every track and clears started, so updatePosition ignores them until the next
     * startFrom. Source positions and finished flags are kept.
     */
    public final void stop() {
        String logTag = getLogTag();
        StringBuilder sb = new StringBuilder("stop. ");
        sb.append(describeState());
        Log.d(logTag, sb.toString());

        Iterator<MusicEffectTrack> it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = it.next();

            Log.d("MusicEffectPlayer", "stop");
            track.started = false;
            track.player.setPlayWhenReady(false);
        }
    }

    /**
     * Handles each new timeline position in ms, but only for tracks that are started and not
     * finished. A paused track starts once the position reaches its clip start. A playing track is
     * paused and marked finished once the position reaches start plus duration. In every handled
     * track, the volume follows the clip's volume at that position.
     */
    public final void updatePosition(int position) {
        Iterator it = this.effects.iterator();
        while (it.hasNext()) {
            MusicEffectTrack track = (MusicEffectTrack) it.next();
            ExoPlayer player = track.player;
            if (track.started && !track.finished) {
                if (!player.isPlaying() && position >= track.effect.getStartOnTimelineMs()) {
                    player.setPlayWhenReady(true);
                }
                // The end check runs only while isPlaying reports true, so a track that has not
                // begun playing is not finished on this call.
                if (player.isPlaying()) {
                    long startOnTimelineMs = track.effect.getStartOnTimelineMs();
                    long effectDurationMs = track.effect.getEffectDurationMs() + startOnTimelineMs;
                    // Example: start 1000 and duration 2000 finish the track at the first position
                    // of 3000 or more.
                    if (position >= effectDurationMs) {
                        player.setPlayWhenReady(false);
                        track.finished = true;
                    }
                }
                player.setVolume(CommonUtils.getVolumeAtFrame(track.effect, position));
            }
        }
    }
}
