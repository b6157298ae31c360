/*
 * Two shared upload states keyed by code: 0 for default and 1 for in progress.
 */
package app.captions3;

public final class UploadProgressState extends UploadState {
    public static final UploadProgressState DEFAULT;
    public static final UploadProgressState IN_PROGRESS;
    public final int code;

    static {
        DEFAULT = new UploadProgressState(0);
        IN_PROGRESS = new UploadProgressState(1);
    }

    public UploadProgressState(final int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        // Only code 0 prints as Default; every other code, not just 1, prints as InProgress.
        if (this.code == 0) {
            return "UploadState.Default";
        }
        return "UploadState.InProgress";
    }
}
