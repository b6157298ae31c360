package app.photo.ui;

import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.player2.EffectPlayerHost;
import app.player2.FrameTicker;

import channels.BufferPool;

import com.fenriro.sdk.effect_player.EffectPlayerPlaybackState;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Arrays;

import listeners.ValueDispatcher;

import media.HandlerWrapper;
import media.MediaUtil;

import mediaview.PlayerHolder;

import messaging.ScribeChannel;

import com.google.android.exoplayer2.util.Assertions;

import playback.PlaybackController;
import playback.PlaybackSession;
import playback.ValueTask;

import player.core.EventLoop;
import player.core.EventMessage;

import results.ResultHandler;

import tasks.TaskRunner;

/** Applies an int value to a target object; the variant selects the target type and the action. */
public final class HostFragment implements Runnable {
    public final int variant;
    public final Object target;
    public final int value;

    /**
     * This constructor always selects variant 3, so the target must be a PlaybackController.
     */
    public HostFragment(PlaybackController target, int value, boolean flag) {
        this.variant = 3;
        this.target = target;
        this.value = value;
    }

    /**
     * Argument order is value, variant, target; swapping the two ints silently runs another
     * branch.
     */
    public HostFragment(int i, int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.variant;
        int i2 = this.value;
        Object obj = this.target;
        // Each case casts target to the type its variant expects, and a mismatched target throws
        // ClassCastException.
        switch (i) {
            case 0:
                Fragment fragment = (ActivityHost) obj;
                View view = fragment.Z;
                // Height is set and layout requested only while fragment.Z is non-null; otherwise
                // nothing happens.
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = i2;
                    }
                }
                View view2 = fragment.Z;
                if (view2 != null) {
                    view2.requestLayout();
                    return;
                }
                return;
            case 1:
                BufferPool bufferPool = ((io.flutter.plugin.platform.e_2) obj).b.b;
                // If bit 4 of value is set, false is sent, otherwise true; for example, value 4
                // sends false and value 0 sends true.
                boolean z = (i2 & 4) == 0;
                ScribeChannel scribeChannel = (ScribeChannel) bufferPool.channel;
                Boolean[] boolArr = new Boolean[1];
                if (z) {
                    boolArr[0] = Boolean.TRUE;
                    scribeChannel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(boolArr), null);
                    return;
                } else {
                    boolArr[0] = Boolean.FALSE;
                    scribeChannel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(boolArr), null);
                    return;
                }
            case 2:
                ((ResultHandler) obj).handle(i2);
                return;
            case 3:
                PlaybackController controller = (PlaybackController) obj;
                EventLoop eventLoop = controller.eventLoop;
                // value indexes slots directly and must be in range, or
                // ArrayIndexOutOfBoundsException is thrown; invalidation happens before message
                // 1033 is posted.
                controller.slots[i2].component.invalidate();
                eventLoop.post(eventLoop.nextToken(), 1033, new EventMessage(5));
                return;
            case 4:
                PlaybackSession session = ((PlayerHolder) obj).player;
                String tag = MediaUtil.TAG;
                ValueDispatcher dispatcher = session.internals.valueDispatcher;
                ValueTask task = new ValueTask(i2, 2);
                dispatcher.getClass();
                // Must run on the dispatcher handler's looper; count is raised and the task queued
                // before the new value is stored.
                Assertions.checkState(Looper.myLooper() == ((HandlerWrapper) dispatcher.handler).handler.getLooper());
                dispatcher.count++;
                dispatcher.enqueue(new TaskRunner(8, dispatcher, task));
                Integer lastValue = (Integer) dispatcher.lastValue;
                dispatcher.setValue(i2);
                return;
            case 5:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                View view3 = (View) sideSheetBehavior.p.get();
                // If the reference yields null, nothing happens.
                if (view3 != null) {
                    sideSheetBehavior.y(view3, i2, false);
                    return;
                }
                return;
            default:
                EffectPlayerHost effectPlayerHost = (EffectPlayerHost) obj;
                FrameTicker frameTicker = effectPlayerHost.frameTicker;
                // The mode is stored first; 2 removes the Choreographer frame callback, 1
                // schedules a frame unless playback is PAUSED, and other values only store the
                // mode.
                effectPlayerHost.renderMode = i2;
                if (i2 == 2) {
                    frameTicker.getClass();
                    // Choreographer.getInstance needs a looper on the calling thread, so removal
                    // is skipped on threads without one.
                    if (Looper.myLooper() != null) {
                        Choreographer.getInstance().removeFrameCallback(frameTicker);
                        return;
                    }
                    return;
                } else if (i2 == 1 && effectPlayerHost.effectPlayer.getPlaybackState() != EffectPlayerPlaybackState.PAUSED) {
                    frameTicker.scheduleFrame();
                    return;
                } else {
                    return;
                }
        }
    }
}
