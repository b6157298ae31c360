/*
 * Plays one music effect through ExoPlayer and tracks its length, trim range, volume and fade
 * setting. setSource must come first: it frees any earlier player, builds and prepares a new one
 * for the effect's Uri, and resets the trim to the whole source. play, pause and stop act only
 * while a player exists, and release drops it. updateTrimRange turns a percent range into
 * milliseconds using the duration found by setSource, and startPlaybackJob launches a coroutine
 * holding this player and a callback.
 */
package app.music;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import android.content.Context;
import android.util.Log;
import android.util.Range;

import androidx.lifecycle.SharedSuspendLambda;

import app.audio2.DurationExtractor;
import app.callbacks.DefaultLambdas;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import app.progress.ProgressCallback;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;

import com.google.android.exoplayer2.source.BundledExtractorsAdapter;

import com.google.android.exoplayer2.MediaItem;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.LongRange;

import com.google.android.exoplayer2.ExoPlayer;

public final class MusicEditorPlayer {
    public final DurationExtractor durationExtractor;
    /**
     * Null until setSource and again after release; every control method checks it for null first.
     */
    public ExoPlayer player;
    /**
     * Holds only the most recently launched job.
     */
    public Job playJob;
    public com.fenriro.sdk.core.effects.FadeEffect audioQuality = com.fenriro.sdk.core.effects.FadeEffect.NONE;
    /**
     * Zero until setSource runs, and also when the duration cannot be found.
     */
    public long sourceDurationMs;
    /**
     * Start and end in milliseconds; setSource resets it to 0..sourceDurationMs.
     */
    public LongRange trimRange = new LongRange(0L, 0L);
    /**
     * Copied from the effect in setSource; nothing here applies it to the player.
     */
    public float volume;

    public MusicEditorPlayer(Context context, DurationExtractor durationExtractor2) {
        this.durationExtractor = durationExtractor2;
    }

    /** Starts the playback job on the IO dispatcher; bit 2 of {@code mask} selects the default callback. */
    public static void startPlaybackJob(MusicEditorPlayer musicEditorPlayer, ProgressCallback callback, int mask) {
        // When bit 2 of mask is set, DefaultLambdas(11) is used and the callback argument is
        // ignored.
        Function1 function = (mask & 2) != 0 ? new DefaultLambdas(11) : callback;
        // The scope is a new CoroutineScope on the main dispatcher, not one tied to a lifecycle.
        musicEditorPlayer.playJob = CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, null, new SharedSuspendLambda(musicEditorPlayer, function, null), 3);
    }

    public final void pause() {
        ExoPlayer player2 = this.player;
        if (player2 != null) {
            player2.setPlayWhenReady(false);
        }
    }

    public final void release() {
        ExoPlayer player2 = this.player;
        if (player2 != null) {
            player2.stop();
            // All media items are removed before release, and the field is then nulled so later
            // control calls do nothing.
            player2.removeMediaItems(0, Integer.MAX_VALUE);
            player2.release();
        }
        this.player = null;
    }

    /** Converts a range given in percent of the source duration into milliseconds. */
    public final void updateTrimRange(Range range) {
        Comparable lower = range.getLower();
        // Worked example: range 25..75 with sourceDurationMs 8000 gives 25*8000/100 = 2000 and
        // 75*8000/100 = 6000, so trimRange becomes 2000..6000. Both bounds must be Numbers and are
        // divided by 100, so they are read as percentages.
        float start = ((Number) lower).floatValue() * this.sourceDurationMs;
        float percent = 100;
        long startMs = MathKt.roundToLong(start / percent);
        Comparable upper = range.getUpper();
        long endMs = MathKt.roundToLong(((Number) upper).floatValue() * this.sourceDurationMs / percent);
        this.trimRange = new LongRange(startMs, endMs);
    }

    public final void setSource(Context context, EditorMusicEffect editorMusicEffect) {
        long j;
        com.google.android.exoplayer2.upstream.DefaultDataSource.Factory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(context);
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        synchronized (extractorsFactory) {
            // Constant bitrate seeking lets the player seek in streams that have no seek index.
            extractorsFactory.setConstantBitrateSeekingEnabled(true);
        }
        com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory extractorsProvider = playerId -> new BundledExtractorsAdapter(extractorsFactory);
        DefaultLoadErrorHandlingPolicy arEffectHelper = new DefaultLoadErrorHandlingPolicy();
        MediaItem mediaItem = MediaItem.fromUri(editorMusicEffect.getPlayUri());
        // Each getClass call throws NullPointerException if the media item has no local
        // configuration.
        mediaItem.localConfiguration.getClass();
        mediaItem.localConfiguration.getClass();
        mediaItem.localConfiguration.getClass();
        com.google.android.exoplayer2.drm.DrmSessionManager drmProvider = com.google.android.exoplayer2.drm.DrmSessionManager.DRM_UNSUPPORTED;
        // The source uses no DRM, the default load-error handling and a continue-loading interval
        // of 1048576 bytes.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsProvider).setDrmSessionManagerProvider(item -> drmProvider).setLoadErrorHandlingPolicy(arEffectHelper).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
        // The old player is released only after the new source is built, just before the
        // replacement player is created and prepared.
        release();
        ExoPlayer player2 = new ExoPlayer.Builder(context).build();
        player2.setMediaSource(mediaSource);
        player2.prepare();
        this.player = player2;
        this.volume = editorMusicEffect.getVolume();
        // A positive duration from the effect is used directly; otherwise it is read from the Uri,
        // and a failed read logs a warning and falls back to 0.
        if (editorMusicEffect.getSourceDurationMs() > 0L) {
            j = editorMusicEffect.getSourceDurationMs();
        } else {
            try {
                // getDuration may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                j = this.durationExtractor.getDuration(context, editorMusicEffect.getPlayUri());
            } catch (IllegalArgumentException e) {
                Log.w("EditMusicExoPlayer", "setSource: cannot extract duration", e);
                j = 0L;
            } catch (IOException e2) {
                Log.w("EditMusicExoPlayer", "setSource: cannot extract duration", e2);
                j = 0L;
            }
        }
        this.sourceDurationMs = j;
        // Any earlier trim is reset to the full source, e.g. 0..0 when the duration is unknown.
        this.trimRange = new LongRange(0L, this.sourceDurationMs);
    }

    /** Stops the player (it stays set; setSource builds the next one). Does nothing when no player is set. */
    public final void stop() {
        ExoPlayer player2 = this.player;
        if (player2 != null) {
            player2.stop();
        }
    }

    /**
     * The names the equalizer dialog's effect handler calls: the source for an effect (setSource), the played region
     * in percent of the source (updateTrimRange), and the fades (audioQuality, as the view model's trim change sets them).
     */
    public final void prepareSource(Context context, EditorMusicEffect editorMusicEffect) {
        setSource(context, editorMusicEffect);
    }

    public final void setPlayRegion(Range range) {
        updateTrimRange(range);
    }

    public final com.fenriro.sdk.core.effects.FadeEffect getFadeEffect() {
        return this.audioQuality;
    }

    public final void setFadeEffect(com.fenriro.sdk.core.effects.FadeEffect fadeEffect) {
        this.audioQuality = fadeEffect;
    }

    public final void play() {
        ExoPlayer player2 = this.player;
        if (player2 != null) {
            player2.setPlayWhenReady(true);
        }
    }
}
