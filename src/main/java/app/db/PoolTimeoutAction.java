package app.db;

import android.database.SQLException;
import android.os.Handler;

import app.db.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editor4.ExoAudioPlayer;
import com.google.android.exoplayer2.ExoPlayer;
import video.player.VideoPlayer;

/**
 * kind picks the action: 0 reports a pool timeout, 1 drives an ExoAudioPlayer, anything else
 * messages a VideoPlayer.
 */
public final class PoolTimeoutAction implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * This constructor always sets kind 1, so target must be an ExoAudioPlayer.
     */
    public PoolTimeoutAction(boolean flag, ExoAudioPlayer exoAudioPlayer) {
        this.kind = 1;
        this.flag = flag;
        this.target = exoAudioPlayer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                h_2 apiClient = (h_2) this.target;
                // For kind 0, flag true means a reader was being acquired.
                String role = this.flag ? "reader" : "writer";
                StringBuilder builder = new StringBuilder();
                builder.append("Timed out attempting to acquire a " + role + " connection.");
                // The writer pool dump comes before the reader pool dump.
                builder.append("\n\nWriter pool:\n");
                apiClient.u.d(builder);
                builder.append("Reader pool:");
                builder.append('\n');
                apiClient.c.d(builder);
                String message = builder.toString();
                try {
                    // always throws
                    ea.a_2.N(5, message);
                    // Reached only if N returns; throwing null then raises a NullPointerException,
                    // which the catch below does not take.
                    throw null;
                } catch (SQLException e) {
                    // Only SQLException is caught; it is printed and the action returns normally.
                    e.printStackTrace();
                    return Unit.INSTANCE;
                }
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
                ExoPlayer currentPlayer = exoAudioPlayer.player;
                if (currentPlayer != null) {
                    currentPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                }
                return Unit.INSTANCE;
            default:
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // Message 12 carries flag as arg1, 1 or 0; it is dropped when handler is null.
                int arg = this.flag ? 1 : 0;
                Handler handler = videoPlayer.handler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(12, arg, 0));
                }
                return Unit.INSTANCE;
        }
    }

    public PoolTimeoutAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
