package com.fenriro.sdk.ve.media;

/**
 * Stand-in for a type of the maker's native video library (not available here): how its audio
 * filter graph took a buffer (AudioDataLoader.mapResult maps the native codes 0 to 3 in this
 * order).
 */
public enum SampleResult {
    FINISHED,
    SUCCESS,
    FAILED,
    RETRY_LATER
}
