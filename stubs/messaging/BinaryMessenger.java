package messaging;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's binary messenger (the engine is not served): the engine hands
 * one to each plugin, and messages on a named channel pass through it to and from Dart.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
