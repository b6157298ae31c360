/*
 * Four shared constants for transcription lifecycle events; they hold no fields, so only which
 * constant is used carries meaning.
 */
package app.captions3;

public final class TranscribeEvent extends LocationState {
    public static final TranscribeEvent PAUSED;
    public static final TranscribeEvent RESUMED;
    public static final TranscribeEvent STARTED;
    public static final TranscribeEvent STOPPED;

    static {
        STARTED = new TranscribeEvent();
        STOPPED = new TranscribeEvent();
        PAUSED = new TranscribeEvent();
        RESUMED = new TranscribeEvent();
    }
}
