package com.fenriro.sdk.utils;

import android.content.Context;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class ContextProvider {
    private static Context context;

    private ContextProvider() {
    }

    public static void setContext(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
