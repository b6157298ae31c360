/*
 * Wraps one ExoPlayer around a single clip's audio and leaves it prepared, paused at the clip's
 * start in its source and set to the clip's initial volume. MusicEffectPlayer reads and writes the
 * player, the effect and the two flags directly while it drives playback.
 */
package app.audio3;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelUuid;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.MediaItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SeekParameters;

import app.editor.ContextValueProvider;

import app.timeline2.ClipInfo;

import app.utils.CommonUtils;

public final class MusicEffectTrack {

    /**
     * Owned by this track; MusicEffectPlayer releases it when it replaces the tracks.
     */
    public final ExoPlayer player;

    public final Lazy mediaSourceFactory;

    public ClipInfo effect;

    /**
     * Taken from the effect once at construction; reassigning effect does not update it.
     */
    public final ParcelUuid uuid;

    /**
     * Set by startFrom and cleared by stop in MusicEffectPlayer.
     */
    public boolean started;

    /**
     * Set once the clip's timeline range has been played through or skipped over.
     */
    public boolean finished;

    public MusicEffectTrack(Context context, ClipInfo effect) {
        this.effect = effect;
        this.uuid = this.effect.getUuid();
        this.player = new ExoPlayer.Builder(context).build();
        // Resolved right below in the constructor, so the lazy wrapper does not defer it.
        this.mediaSourceFactory = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ContextValueProvider(context, 4));
        ClipInfo clip = this.effect;

        ProgressiveMediaSource.Factory factory = (ProgressiveMediaSource.Factory) this.mediaSourceFactory.getValue();

        Uri uri = clip.getPlayUri();
        MediaItem mediaItem = MediaItem.fromUri(uri);

        ProgressiveMediaSource mediaSource = factory.createMediaSource(mediaItem);
        ExoPlayer player = this.player;
        player.stop();
        player.setMediaSource(mediaSource);
        player.prepare();
        // 2 is Player.REPEAT_MODE_ALL, so the source loops.
        player.setRepeatMode(2);

        // CLOSEST_SYNC lets seeks land on the nearest sync point, which is faster but can miss the
        // exact time.
        SeekParameters params = SeekParameters.CLOSEST_SYNC;
        player.setSeekParameters(params);

        player.setVolume(CommonUtils.getVolumeAtFrame(clip, 0));
        player.seekTo(clip.getStartOnSourceMs());
        player.setPlayWhenReady(false);
        this.finished = false;
    }
}
