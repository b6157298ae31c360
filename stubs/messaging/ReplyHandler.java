package messaging;

/** Stand-in for the Flutter engine's send callback: receives the decoded answer to one sent message. */
public interface ReplyHandler {
    void onChannelReply(Object reply);
}
