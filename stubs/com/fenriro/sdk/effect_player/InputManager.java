package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.Touch;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class InputManager {
    /** The touches that are down now, by pointer id. */
    public final Map<Long, Touch> activeTouches = new HashMap<>();

    public void onTouchesBegan(HashMap<Long, Touch> touches) {
        activeTouches.putAll(touches);
    }

    public void onTouchesMoved(HashMap<Long, Touch> touches) {
        activeTouches.putAll(touches);
    }

    public void onTouchesEnded(HashMap<Long, Touch> touches) {
        activeTouches.keySet().removeAll(touches.keySet());
    }

    public void onTouchesCancelled(HashMap<Long, Touch> touches) {
        activeTouches.keySet().removeAll(touches.keySet());
    }
}
