package com.fenriro.sdk.effect_player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class Effect {
    public final String url;
    /** The scripts and method calls sent to the effect, in order; nothing runs them here. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public Effect(String url) {
        this.url = url;
    }

    public void evalJs(String script, JsCallback callback) {
        calls.add(script);
    }

    public void callJsMethod(String method, String params) {
        calls.add(method + "(" + params + ")");
    }
}
