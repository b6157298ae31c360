package app.firebase;

import android.util.Log;

/**
 * Checks of expectations: check* and the throw* and fail calls throw when the expectation is
 * broken, reportError only logs it. An instance, made with a kind, serves as a shared lock.
 */
public final class Assertions {
    public final int kind;

    public Assertions(int kind) {
        this.kind = kind;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void reportError(String message) {
        Log.e("Assertions", message);
    }
}
