package app.receiver;

import android.content.BroadcastReceiver;

/**
 * Stand-in for a library's broadcast receiver that follows a state (app.dispatch.TaskDispatcher kind 25
 * unregisters it; kind 26, while its state is active, asks its owner's controller for update 3). Nothing in the
 * project creates those kinds.
 */
public abstract class StateReceiver extends BroadcastReceiver {

    /** The state the receiver follows. */
    public interface State {
        boolean getActive();
    }

    /** The controller that the owner updates. */
    public interface Controller {
        void update(int what, boolean immediate);
    }

    /** What registered the receiver. */
    public interface Owner {
        Controller getController();
    }

    public abstract State getState();

    public abstract Owner getOwner();
}
