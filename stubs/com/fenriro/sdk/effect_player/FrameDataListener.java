package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.FrameData;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public interface FrameDataListener {
    void onFrameDataProcessed(FrameData frameData);
}
