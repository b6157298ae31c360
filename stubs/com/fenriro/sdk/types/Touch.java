package com.fenriro.sdk.types;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class Touch {
    public final float x;
    public final float y;
    public final long id;

    public Touch(float x, float y, long id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }
}
