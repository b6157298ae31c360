package callbacks;

/** Stand-in for the Flutter engine's channel reply: a message handler answers its message once through it. */
public interface BufferPool {
    void reply(Object reply);
}
