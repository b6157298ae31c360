package messaging;

/**
 * Stand-in for the Flutter engine's basic message channel: a named channel on a messenger whose
 * messages the codec encodes and decodes.
 */
public final class MethodChannelImpl {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;
    public final Object taskQueue;

    public MethodChannelImpl(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void send(Object message, ReplyHandler callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.onChannelReply(codec.decodeMessage(reply)));
    }

    // A null handler unregisters the channel.
    public void setMessageHandler(MessageHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.handleMessage(codec.decodeMessage(message),
                        answer -> reply.reply(codec.encodeMessage(answer))));
    }
}
