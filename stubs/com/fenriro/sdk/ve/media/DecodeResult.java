package com.fenriro.sdk.ve.media;

/**
 * Stand-in for a type of the maker's native video library (not available here): how a decoder's
 * play() ended.
 */
public enum DecodeResult {
    FINISHED,
    PAUSED,
    FAILED
}
