/*
 * Routes player progress and error events to one of several owners, chosen by kind. Kind 0 targets
 * a BasePlaybackViewModel, 1 a TimelineBaseViewModel, 3 a PlayerStateHelper and 4 an
 * EditorV1ViewModel. Any other value except 2 targets a TrimmerFragment, and kind 2 only logs
 * errors. The target is cast on each call, so it must match the kind it was created with.
 */
package app.editor3;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Range;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.editor.ui.PlayerStateHelper;
import app.editor6.EditorV1ViewModel;
import app.effects6.EffectsFailure;
import app.effects6.PlaybackState;
import app.stories.ConsumableValue;
import trimmer.TrimmerFragment;

public final class PlaybackCallback2 {
    public final Object target;
    public final int kind;

    public PlaybackCallback2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onBufferStart(final int n) {
    }

    private void onBufferEnd(final int n) {
    }

    private void onTrackInfo(final PlaybackState state) {
    }

    private void onMediaInfo(final PlaybackState state) {
    }

    private void onRepeatChanged(final int n) {
    }

    private void onOverlay(final Bitmap bitmap) {
    }

    private void onError(final EffectsFailure effectsFailure) {
    }

    private void onThumbnail(final Bitmap bitmap) {
    }

    private void onVolumeChanged(final int n) {
    }

    private void onCover(final Bitmap bitmap) {
    }

    private void onPoster(final Bitmap bitmap) {
    }

    private void onSpeedChanged(final int n) {
    }

    private void onFrameRendered(final Bitmap bitmap) {
    }

    private void onSeekComplete(final PlaybackState state) {
    }

    private void onDurationChanged(final int n) {
    }

    /**
     * Kind 0 records the position, publishes it and loops the limit range. For a range of
     * 1000..5000, progress 5000 reaches the upper bound, so startPlayback(true) seeks to 1000,
     * plays and posts PLAYING.
     */
    public final void onProgress(final int n) {
        switch (this.kind) {
            case 0:{
                final BasePlaybackViewModel target = (BasePlaybackViewModel) this.target;
                target.progress = n;
                final MutableStateFlow progressFlow = target.progressFlow;
                final Integer value = n;
                progressFlow.getClass();
                progressFlow.setValue(value);
                final Range limitRange = target.limitRange;
                // A null limit range means no looping, and reaching the upper bound itself already
                // counts as the end.
                if (limitRange != null && n >= ((Number) limitRange.getUpper()).intValue()) {
                    Log.d("BasePlaybackViewModel", "Playback range limit!");
                    target.startPlayback(true);
                    return;
                }
                return;
            }
            case 3:{
                final PlayerStateHelper playerStateHelper = (PlayerStateHelper) this.target;
                // Kind 3 stores the position and feeds the debouncer. It then drops every pending
                // message and callback on the handler before sending what 0 with the position in
                // arg1, so only the latest position waits in the queue.
                playerStateHelper.playbackPosition = n;
                playerStateHelper.debouncer.invoke(Integer.valueOf(n));
                final Handler handler = playerStateHelper.handler;
                handler.removeCallbacksAndMessages((Object) null);
                handler.sendMessage(Message.obtain(handler, 0, n, 0));
                break;
            }
            // postValue lets progress arrive off the main thread, and LiveData keeps only the last
            // value pending delivery.
            case 1:{
                ((TimelineBaseViewModel) this.target).timelineIndexData.postValue(n);
                return;
            }
            case 4:{
                ((EditorV1ViewModel) this.target).getPlaybackPositionMs().postValue(n);
                return;
            }
            // Any kind not listed treats the target as a TrimmerFragment and uses the same
            // latest-only handler message as kind 3.
            default:{
                final TrimmerFragment trimmerFragment = (TrimmerFragment) this.target;
                final Handler mainHandler = trimmerFragment.mainHandler;
                mainHandler.removeCallbacksAndMessages((Object) null);
                mainHandler.sendMessage(Message.obtain(mainHandler, 0, n, 0));
                return;
            }
            // Kind 2 takes no progress.
            case 2:{
                return;
            }
        }
    }

    /**
     * Kind 0 ignores errors and the other kinds log under their owner's tag; kind 4 also posts the
     * failure to errorEvents, wrapped in a ConsumableValue.
     */
    public final void onPlaybackError(final EffectsFailure effectsFailure) {
        switch (this.kind) {
            case 0:{
                return;
            }
            case 1:{
                Log.w("TimelineBaseViewModel", "Playback error: " + effectsFailure, (Throwable) null);
                return;
            }
            case 2:{
                Log.w("CoverVM", "Player error: Error while playing/seeking video or audio. Event = " + effectsFailure, (Throwable) null);
                return;
            }
            case 3:{
                Log.w("VEV2PlayerStateHelper", "Playback error: " + effectsFailure, (Throwable) null);
                return;
            }
            case 4:{
                Log.w("EditorV1VM", "Playback error: " + effectsFailure, (Throwable) null);
                ((EditorV1ViewModel) this.target).errorEvents.postValue(new ConsumableValue(effectsFailure));
                return;
            }
            default:{
                Log.w("TrimmerV1Fragment", "Playback error: " + effectsFailure, (Throwable) null);
                return;
            }
        }
    }
}
