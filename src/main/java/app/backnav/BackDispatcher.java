/*
 * Keeps the back-navigation handlers for one owner and passes back gestures to them through a
 * shared ApiHolder. registerCallback attaches a BackCallback to the holder's handler deque.
 * addCallback and addCallbackWithPriority record AudioDecoderFactory handlers in pendingCallbacks
 * and pass them to ApiHolder.register with a priority. startBackNavigation takes the priority -1
 * callback from the holder and sends the starting event to it and to the holder's progressState.
 */
package app.backnav;

import app.callback.BackCallback;
import app.callback.BackEventWrapper;

import app.dispatch.DispatchingListener;

import kotlinx.coroutines.flow.MutableStateFlow;

import errors.Failures;

import app.firebase.Assertions;

import java.util.LinkedHashSet;

public final class BackDispatcher {
    /**
     * BackCallbacks that have gone through registerCallback; because it is a set, registering the
     * same callback a second time does nothing.
     */
    public final LinkedHashSet callbacks = new LinkedHashSet();
    public final ApiHolder state;
    public final LinkedHashSet pendingCallbacks = new LinkedHashSet();
    public final DispatchingListener owner;

    public BackDispatcher(DispatchingListener dispatchingListener) {
        this.owner = dispatchingListener;
        new LinkedHashSet();
        this.state = new ApiHolder();
    }

    /**
     * A callback already in the set returns at once. A new callback whose dispatcher is still null
     * is pushed to the front of the handlers deque, bound to this dispatcher and followed by
     * refresh(). A new callback already bound to a dispatcher goes to Failures.throwFor instead.
     * The getClass() calls only force a NullPointerException when the argument is null.
     */
    public static void registerCallback(BackDispatcher backDispatcher, BackCallback backCallback) {
        backDispatcher.getClass();
        if (backDispatcher.callbacks.add(backCallback)) {
            ApiHolder apiHolder = backDispatcher.state;
            apiHolder.getClass();
            if (backCallback.dispatcher == null) {
                apiHolder.handlers.addFirst(backCallback);
                backCallback.dispatcher = backDispatcher;
                apiHolder.refresh();
                return;
            }
            Failures.throwFor(backCallback, "' is already registered with a dispatcher", "Handler '");
        }
    }

    /**
     * Handlers already in pendingCallbacks are ignored; a new one is registered with the holder at
     * priority -1.
     */
    public final void addCallback(AudioDecoderFactory audioDecoderFactory) {
        if (this.pendingCallbacks.add(audioDecoderFactory)) {
            this.state.register(this, audioDecoderFactory, -1);
        }
    }

    /**
     * Only priorities 0 and 1 get through; any other value is reported through Assertions.fail and
     * nothing is registered. Duplicates are dropped through pendingCallbacks, as in addCallback.
     */
    public final void addCallbackWithPriority(PlatformBackCallback platformBackCallback, int priority) {
        if (priority != 1) {
            if (priority != 0) {
                Assertions.fail(kotlin.collections.Outlined.prefixed(priority, "Unsupported priority value: "));
                return;
            }
        }
        if (this.pendingCallbacks.add(platformBackCallback)) {
            this.state.register(this, platformBackCallback, priority);
        }
    }

    /**
     * Does anything only while activePriority is 0, so a second start before the holder leaves
     * that state is ignored. A null event still records the active callback, the priority and the
     * handler, but emits nothing.
     */
    public final void startBackNavigation(AudioDecoderFactory audioDecoderFactory, BackEvent2 backEvent2) {
        ApiHolder apiHolder = this.state;
        apiHolder.getClass();
        if (apiHolder.activePriority == 0) {
            BackCallback callback = apiHolder.findCallback(-1);
            apiHolder.activeCallback = callback;
            apiHolder.activePriority = -1;
            apiHolder.activeHandler = audioDecoderFactory;
            if (backEvent2 != null) {
                if (callback != null) {
                    callback.progressEvents.emit(new BackEventWrapper(backEvent2));
                }
                MutableStateFlow mutableState = apiHolder.progressState;
                ApiClient apiClient = new ApiClient(backEvent2);
                mutableState.getClass();
                mutableState.update((Object) null, apiClient);
            }
        }
    }
}
