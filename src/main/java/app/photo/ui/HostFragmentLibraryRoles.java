/*
 * Runs one of six small actions, chosen by an int kind, on a shared object with an int argument:
 * setting a fragment view's height, reporting a system UI change over a channel, handing a value
 * to a result handler, invalidating a player slot and posting an event, passing a value through a
 * dispatcher on its looper, and moving a side sheet. Each call does its action once and returns
 * nothing.
 */
package app.photo.ui;

// HostFragment's variants 0-5 and the (PlaybackController, int, boolean) constructor, moved here verbatim: nothing
// creates them, and they read ActivityHost, channels.BufferPool, ScribeChannel, results.ResultHandler,
// playback.PlaybackController, PlayerHolder and ValueDispatcher, which exist nowhere. HostFragment keeps the roles
// that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import channels.BufferPool;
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

final class HostFragmentLibraryRoles {
public final class HostFragment implements Runnable {
    /**
     * Sets up kind 3: target is the controller and value is the index of the slot to invalidate.
     */
    public HostFragment(PlaybackController target, int value, boolean flag) {
        this.variant = 3;
        this.target = target;
        this.value = value;
    }

    public final void run() {
        // Each case casts the shared object to its own type and uses the int argument as that
        // case's value.
        switch (i) {
            case 0:
                Fragment fragment = (ActivityHost) obj;
                View view = fragment.Z;
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // The height is set only when both the view and its layout params exist;
                        // requestLayout then makes the new height take effect.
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
                // Sends TRUE when bit 4 of the flags is clear and FALSE when it is set; for
                // example, flags 6 give 6 & 4 = 4, so FALSE is sent.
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
                // The argument must be a valid slot index, or the array access throws.
                controller.slots[i2].component.invalidate();
                eventLoop.post(eventLoop.nextToken(), 1033, new EventMessage(5));
                return;
            case 4:
                PlaybackSession session = ((PlayerHolder) obj).player;
                String tag = MediaUtil.TAG;
                ValueDispatcher dispatcher = session.internals.valueDispatcher;
                ValueTask task = new ValueTask(i2, 2);
                dispatcher.getClass();
                // checkState throws unless this runs on the dispatcher handler's looper, so this
                // kind has to be posted to that thread.
                Assertions.checkState(Looper.myLooper() == ((HandlerWrapper) dispatcher.handler).handler.getLooper());
                dispatcher.count++;
                dispatcher.enqueue(new TaskRunner(8, dispatcher, task));
                // The previous value is read before setValue replaces it with the argument.
                Integer lastValue = (Integer) dispatcher.lastValue;
                dispatcher.setValue(i2);
                return;
            case 5:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                View view3 = (View) sideSheetBehavior.p.get();
                // When the reference holds no view, the sheet is left as it is.
                if (view3 != null) {
                    sideSheetBehavior.y(view3, i2, false);
                    return;
                }
                return;
        }
    }
}
}
