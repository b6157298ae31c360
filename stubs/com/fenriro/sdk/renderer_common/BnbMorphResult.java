package com.fenriro.sdk.renderer_common;

import com.fenriro.sdk.types.FullImageData;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class BnbMorphResult {
    public final FullImageData image;

    public BnbMorphResult(FullImageData image) {
        this.image = image;
    }
}
