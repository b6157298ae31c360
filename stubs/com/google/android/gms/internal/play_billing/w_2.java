package com.google.android.gms.internal.play_billing;

import android.util.Log;

// Stand-in for Play Billing's internal logging helper: i() logs a warning with its cause.
public final class w_2 {
    private w_2() {
    }

    public static void i(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
