package logging;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP logger that LazyProvider builds for its other kinds (kind 20, BASIC): each line goes to
 * logcat.
 */
public final class LineLogger implements HttpLoggingInterceptor.Logger {
    public final int kind;

    public LineLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
    }
}
