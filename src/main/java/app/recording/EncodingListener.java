package app.recording;

import java.io.File;

/**
 * Hears when a recorded file is complete: its duration in milliseconds (-1 for the separate audio
 * file, 0 on failure) and the error that ended it, if any.
 */
public interface EncodingListener {
    void onEncodingCompleted(File outputFile, long durationMs, Exception error);
}
