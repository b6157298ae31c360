package messaging;

import callbacks.BufferPool;

/** Stand-in for the Flutter engine's channel message handler: answers each decoded message once through reply. */
public interface MessageHandler {
    void handleMessage(Object message, BufferPool reply);
}
