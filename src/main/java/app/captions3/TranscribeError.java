/*
 * Error results of a transcription as three shared constants, told apart by code: 0 for no
 * content, 1 for no internet connection, 2 for not found.
 */
package app.captions3;

public final class TranscribeError extends ApiResult {
    public static final TranscribeError NOT_FOUND;
    public static final TranscribeError NO_CONTENT;
    public static final TranscribeError NO_INTERNET_CONNECTION;
    public final int code;

    static {
        NO_CONTENT = new TranscribeError(0);
        NO_INTERNET_CONNECTION = new TranscribeError(1);
        NOT_FOUND = new TranscribeError(2);
    }

    public TranscribeError(final int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        final int code = this.code;
        if (code == 0) {
            return "NoContent";
        }
        if (code == 1) {
            return "NoInternetConnection";
        }
        // Any code other than 0 or 1 prints as NotFound.
        return "NotFound";
    }
}
