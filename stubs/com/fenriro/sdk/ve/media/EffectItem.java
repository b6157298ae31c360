package com.fenriro.sdk.ve.media;

/**
 * Stand-in for a type of the maker's native video library (not available here): the contract of
 * its native decoders, which decode on the caller's thread and hand their output to listeners.
 */
public interface EffectItem {
    void seekTo(long positionUs);

    DecodeResult play();

    void releaseBuffer(int index);

    void interrupt();

    void clear();
}
