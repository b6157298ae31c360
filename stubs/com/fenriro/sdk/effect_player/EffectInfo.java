package com.fenriro.sdk.effect_player;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class EffectInfo {
    private final boolean usesBgSeparation;
    private final boolean usesTouches;

    public EffectInfo(boolean usesBgSeparation, boolean usesTouches) {
        this.usesBgSeparation = usesBgSeparation;
        this.usesTouches = usesTouches;
    }

    public boolean getUsesBgSeparation() {
        return usesBgSeparation;
    }

    public boolean getUsesTouches() {
        return usesTouches;
    }
}
