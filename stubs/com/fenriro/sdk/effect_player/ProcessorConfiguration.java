package com.fenriro.sdk.effect_player;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class ProcessorConfiguration {
    public boolean useFutureFilter;
    public boolean useOfflineMode;

    public static ProcessorConfiguration create() {
        return new ProcessorConfiguration();
    }

    public void setUseFutureFilter(boolean useFutureFilter) {
        this.useFutureFilter = useFutureFilter;
    }

    public void setUseOfflineMode(boolean useOfflineMode) {
        this.useOfflineMode = useOfflineMode;
    }
}
