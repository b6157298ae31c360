package com.fenriro.sdk.offscreen;

/*
 * Stand-in for a callback type of the maker's offscreen effect player (native-core-sdk), which
 * can't be had; the project only passes it on, and calls none of its members.
 */
public interface ImageProcessedListener {
}
