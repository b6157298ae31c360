package com.fenriro.sdk.effect_player;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public interface JsCallback {
    void onResult(String result);
}
