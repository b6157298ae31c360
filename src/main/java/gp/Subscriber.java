package gp;

/**
 * The subscriber that a PublisherFactory makes a publisher for. ChannelHandler also sets its
 * cancellation (setCancellation with an app.wrapper2.CancelAction); that member waits on
 * CancelAction, which exists nowhere yet.
 */
public interface Subscriber {
}
