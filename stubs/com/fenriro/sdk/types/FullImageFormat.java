package com.fenriro.sdk.types;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class FullImageFormat {
    private final int width;
    private final int height;
    private final Rotation orientation;

    public FullImageFormat(int width, int height, Rotation orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rotation getOrientation() {
        return orientation;
    }
}
