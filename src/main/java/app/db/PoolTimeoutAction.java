/*
 * Runs one of two player actions chosen by kind, returning Unit. Kind 1 halts an ExoAudioPlayer's
 * player and then empties its playlist. Any other kind posts message 12 to a VideoPlayer's handler
 * with the flag as its first argument. The target must be of the type that kind expects, or the
 * cast in invoke throws ClassCastException.
 */
package app.db;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editor4.ExoAudioPlayer;
import com.google.android.exoplayer2.ExoPlayer;
import video.player.VideoPlayer;

public final class PoolTimeoutAction implements Function0 {
    /**
     * Selects the branch in invoke: 1 means audio player, every other value means video player.
     */
    public final int kind;
    public final boolean flag;
    public final Object target;

    public PoolTimeoutAction(boolean flag, ExoAudioPlayer exoAudioPlayer) {
        this.kind = 1;
        this.flag = flag;
        this.target = exoAudioPlayer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                ExoAudioPlayer exoAudioPlayer = (ExoAudioPlayer) this.target;
                boolean play = this.flag;
                ExoPlayer audioPlayer = exoAudioPlayer.player;
                // flag true stops, false pauses; nothing happens when no player is set.
                if (play) {
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                    }
                } else if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(false);
                }
                // The player field is read again so that the clearing step checks for null on its
                // own.
                ExoPlayer currentPlayer = exoAudioPlayer.player;
                if (currentPlayer != null) {
                    // ExoPlayer treats the end index as exclusive and cuts it to the playlist
                    // size, so 0 to Integer.MAX_VALUE removes every item.
                    currentPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                }
                return Unit.INSTANCE;
            default:
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // The boolean travels as the message's arg1: true becomes 1 and false becomes 0.
                int arg = this.flag ? 1 : 0;
                Handler handler = videoPlayer.handler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(12, arg, 0));
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor that the single-argument form above also covers for kind 1.
     */
    public PoolTimeoutAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
