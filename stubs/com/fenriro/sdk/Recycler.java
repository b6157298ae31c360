package com.fenriro.sdk;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class Recycler {
    private Recycler() {
    }

    /** Lets go of the native object behind the given one; returns null for the caller to store. */
    public static <T> T recycle(T object) {
        return null;
    }
}
