package app.audio3;

// MusicEffectTrack's constructor as the first commit wrote it, moved here verbatim: its seek-parameters step is an
// inlined copy of ExoPlayerImpl's setSeekParameters (verifyApplicationThread, the null-to-DEFAULT check, the player's
// private seekParameters field and its internal player's handler message 5), on a player and factory under packages
// that exist nowhere (player.exo, player.source, player.common). MusicEffectTrack builds its player with
// ExoPlayer.Builder and sets CLOSEST_SYNC through the public setSeekParameters. This file stays out of the build
// (README, not-compiled.txt).

import android.content.Context;
import android.net.Uri;
import android.os.ParcelUuid;

import player.source.DragDropEvent;
import player.source.ProgressiveMediaSource;

import player.common.MediaItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import player.exo.AudioPlayer;
import player.exo.ExoPlayerBuilder;
import player.exo.SeekParameters;

import app.editor.ContextValueProvider;

import app.timeline2.ClipInfo;

import app.utils.CommonUtils;

final class MusicEffectTrackLibraryRoles {
public final class MusicEffectTrack {

    public final AudioPlayer player;

    public MusicEffectTrack(Context context, ClipInfo effect) {
        this.effect = effect;
        this.uuid = this.effect.getUuid();
        this.player = new ExoPlayerBuilder(context).build();
        // The lazy value is unsynchronized and is read at once below, in the constructor.
        this.mediaSourceFactory = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ContextValueProvider(context, 4));
        ClipInfo clip = this.effect;

        DragDropEvent factory = (DragDropEvent) this.mediaSourceFactory.getValue();

        Uri uri = clip.getPlayUri();
        MediaItem mediaItem = MediaItem.fromUri(uri);

        ProgressiveMediaSource mediaSource = factory.createMediaSource(mediaItem);
        AudioPlayer player = this.player;
        // The player is stopped before the new source is set, then prepared.
        player.stop();
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setRepeatMode(2);

        // Seeks snap to the closest sync point instead of an exact frame.
        SeekParameters params = SeekParameters.CLOSEST_SYNC;
        player.verifyApplicationThread();

        if (params == null) {
            params = SeekParameters.DEFAULT;
        }

        // The playback thread is messaged only when the parameters actually change.
        if (!player.seekParameters.equals(params)) {
            player.seekParameters = params;
            player.internalPlayer.handler.obtainMessage(5, params).sendToTarget();
        }

        player.setVolume(CommonUtils.getVolumeAtFrame(clip, 0));
        player.seekTo(clip.getStartOnSourceMs());
        player.setPlayWhenReady(false);
        // started stays false until startFrom marks the track.
        this.finished = false;
    }
}
}
