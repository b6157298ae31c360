package app.common;

/**
 * Stand-in for a library's record of a registered broadcast receiver: the context it was registered with and
 * the receiver, which app.dispatch.TaskDispatcher kind 25 unregisters. Nothing in the project creates that kind.
 */
public interface ReceiverRegistration {
    Object getContext();

    Object getReceiver();
}
