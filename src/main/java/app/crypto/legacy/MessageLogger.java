package app.crypto.legacy;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP logger of the captions service's client (kind 24, LazyProvider): each line goes to
 * logcat.
 */
public class MessageLogger implements HttpLoggingInterceptor.Logger {
    public final int kind;

    public MessageLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
    }
}
