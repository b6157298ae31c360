package messaging;

import java.nio.ByteBuffer;

/** Stand-in for the Flutter engine's message codec: turns a channel's messages into bytes and back. */
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
