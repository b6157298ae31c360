package com.fenriro.sdk.effect_player;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class EffectPlayerConfiguration {
    public final int fxWidth;
    public final int fxHeight;

    private EffectPlayerConfiguration(int fxWidth, int fxHeight) {
        this.fxWidth = fxWidth;
        this.fxHeight = fxHeight;
    }

    public static EffectPlayerConfiguration create(int fxWidth, int fxHeight) {
        return new EffectPlayerConfiguration(fxWidth, fxHeight);
    }
}
