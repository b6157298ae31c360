package app.effects7;

/**
 * A click throttle, handed to the views that bind clicks and checked before each click reaches its
 * action; ElapsedTimer is the one kind.
 */
public interface ImageLoader {
}
