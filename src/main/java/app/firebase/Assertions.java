package app.firebase;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Checks of expectations: check* and the throw* and fail calls throw when the expectation is
 * broken, reportError only logs it. An instance, made with a kind, serves as a shared lock, and
 * as the HTTP logger of the music service's client (kind 8, ValueFactory).
 */
public final class Assertions implements HttpLoggingInterceptor.Logger {
    public final int kind;

    public Assertions(int kind) {
        this.kind = kind;
    }

    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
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
