/*
 * Click handler for a PlaybackControllerView that forwards to the view's current PlaybackCallback.
 * Kind 0 requests skip forward, kind 1 requests cancel, and any other kind requests play.
 */
package app.editor3;

import android.view.View;

import com.fenriro.sdk.veui.ui.PlaybackControllerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackClickAction implements Function1 {
    /**
     * Fixed at construction; selects which PlaybackCallback method a click calls.
     */
    public final int kind;
    public final PlaybackControllerView playbackView;

    public PlaybackClickAction(PlaybackControllerView playbackControllerView, int kind) {
        this.kind = kind;
        this.playbackView = playbackControllerView;
    }

    @Override
    public final Object invoke(Object view) {
        switch (this.kind) {
            case 0: {
                int state = PlaybackControllerView.DEFAULT_STATE;
                // A null view throws a NullPointerException.
                if (((View) view) == null) {
                    throw null;
                }
                // The callback is fetched on each click, so one set after this handler was made is
                // used. With none, the click does nothing but still returns Unit.
                PlaybackCallback playbackCallback = this.playbackView.getCallback();
                if (playbackCallback != null) {
                    playbackCallback.onSkipForward();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int state = PlaybackControllerView.DEFAULT_STATE;
                if (((View) view) == null) {
                    throw null;
                }
                PlaybackCallback playbackCallback = this.playbackView.getCallback();
                if (playbackCallback != null) {
                    playbackCallback.cancel();
                }
                return Unit.INSTANCE;
            }
            default: {
                int state = PlaybackControllerView.DEFAULT_STATE;
                if (((View) view) == null) {
                    throw null;
                }
                PlaybackCallback playbackCallback = this.playbackView.getCallback();
                if (playbackCallback != null) {
                    playbackCallback.onPlay();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
