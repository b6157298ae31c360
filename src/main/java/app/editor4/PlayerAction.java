/*
 * Small player commands for ExoAudioPlayer, chosen by kind. Kind 0 sets repeat mode 2, kind 1
 * builds the media source factory behind playerLazy, and any other kind pauses. The kind 0 and
 * pause branches do nothing when owner.player is null.
 */
package app.editor4;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerAction implements Function0 {
    public final int kind;
    public final ExoAudioPlayer owner;

    public PlayerAction(ExoAudioPlayer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Reads owner.player when the dispatched action runs, not when the action was
                // created.
                ExoPlayer player = owner.player;
                if (player != null) {
                    player.setRepeatMode(2);
                }
                return Unit.INSTANCE;
            case 1:
                ExoAudioPlayer self = owner;
                DefaultDataSource.Factory ds = new DefaultDataSource.Factory(self.context);
                DefaultExtractorsFactory alloc = new DefaultExtractorsFactory();
                // Constant-bitrate seeking lets ExoPlayer seek in streams that lack a seek index,
                // such as many MP3 files, by estimating byte offsets from the bitrate.
                alloc.setConstantBitrateSeekingEnabled(true);
                return new DefaultMediaSourceFactory(ds, alloc);
            default:
                ExoPlayer p = owner.player;
                if (p != null) {
                    p.setPlayWhenReady(false);
                }
                return Unit.INSTANCE;
        }
    }
}
