package helpers;

import android.util.Log;

/**
 * String helpers that the shrinker pulled out of their callers: three parts joined, and a debug
 * log line of a message followed by a number.
 */
public final class TextHelpers {
    private TextHelpers() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void logWithValue(int value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
