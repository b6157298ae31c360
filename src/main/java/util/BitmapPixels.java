package util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The application's one AudioManager, kept statically once fetched (a background task may store it
 * first, see TaskRunner); players take their audio session ids and spatializer from it.
 */
public final class BitmapPixels {
    public static volatile AudioManager audioManager;

    private BitmapPixels() {}

    public static synchronized AudioManager getAudioManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}
