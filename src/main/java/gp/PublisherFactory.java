package gp;

/**
 * Makes the publisher for a subscriber (ChannelHandler: a ChannelPublisher, with the subscriber's
 * cancellation wired to it before it is returned).
 */
public interface PublisherFactory {
    Object createSubscriber(Subscriber subscriber);
}
