/*
 * Transcription outcomes as three shared constants keyed by code: 0 no content, 1 no internet
 * connection, 2 not found. They extend CaptionsState, while TranscribeError uses the same codes on
 * ApiResult.
 */
package app.captions3;

public final class TranscribeResult extends CaptionsState {
    public static final TranscribeResult NOT_FOUND;
    public static final TranscribeResult NO_CONTENT;
    public static final TranscribeResult NO_INTERNET_CONNECTION;
    public final int code;

    static {
        NO_CONTENT = new TranscribeResult(0);
        NO_INTERNET_CONNECTION = new TranscribeResult(1);
        NOT_FOUND = new TranscribeResult(2);
    }

    public TranscribeResult(final int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        final int code = this.code;
        if (code == 0) {
            return "TranscribeResult.NoContent";
        }
        if (code == 1) {
            return "TranscribeResult.NoInternetConnection";
        }
        // Codes other than 0 and 1 fall through to here.
        return "TranscribeResult.NotFound";
    }
}
