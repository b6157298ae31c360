package app.diagnostics;

import android.util.Log;

/**
 * Reports a value that a check refused, the message followed by the value, and returns.
 */
public final class Failures {
    private Failures() {
    }

    public static void report(int value, String message) {
        Log.e("Failures", message + value);
    }
}
