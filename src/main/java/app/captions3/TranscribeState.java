/*
 * Five shared transcription states, codes 0 to 4 for default, failure, in progress, no internet
 * connection and not found. They share the TranscribeState2 base with TranscribeRequested, so both
 * can be held as one state type; only toString reads the code.
 */
package app.captions3;

public final class TranscribeState extends TranscribeState2 {
    public static final TranscribeState DEFAULT;
    public static final TranscribeState FAILURE;
    public static final TranscribeState IN_PROGRESS;
    public static final TranscribeState NOT_FOUND;
    public static final TranscribeState NO_INTERNET_CONNECTION;
    public final int code;

    static {
        DEFAULT = new TranscribeState(0);
        FAILURE = new TranscribeState(1);
        IN_PROGRESS = new TranscribeState(2);
        NO_INTERNET_CONNECTION = new TranscribeState(3);
        NOT_FOUND = new TranscribeState(4);
    }

    public TranscribeState(final int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        final int code = this.code;
        if (code == 0) {
            return "TranscribeState.Default";
        }
        if (code == 1) {
            return "TranscribeState.Failure";
        }
        if (code == 2) {
            return "TranscribeState.InProgress";
        }
        if (code == 3) {
            return "TranscribeState.NoInternetConnection";
        }
        // Reached by code 4 and by any code outside 0 to 3.
        return "TranscribeState.NotFound";
    }
}
